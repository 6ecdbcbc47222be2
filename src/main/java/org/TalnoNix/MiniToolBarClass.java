/*
 * Builds a flat toolbar of category, sort, view, fast filter and cover buttons above the movie
 * table, and turns each click into a change to the shared static settings in ProgramDataClass
 * followed by a refill of the table. Most handlers follow the same path: save
 * ProgramDataClass.selectedMovieObject, change one setting, refill the table, then select that
 * movie again so the user keeps their place. The sort, view and fast filter buttons open pop-up
 * menus that are built on each click and mark the option in force with a small image. create must
 * run before setI18nTexts, and setI18nTexts must run again after the language bundle changes so
 * that tooltips and menu labels follow it.
 */
package org.TalnoNix;

import java.util.ResourceBundle;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Holds the main window and table shelf references plus the toolbar items whose images or tooltips
 * change after creation; every widget field stays null until create runs.
 */
public class MiniToolBarClass {

	/**
	 * The table that the four category buttons refill; the other buttons reach the table through
	 * gui.getTablePshelf() instead.
	 */
	private TableShelf tableShelf;
	/**
	 * Parent of the toolbar; create places the ToolBar directly inside it.
	 */
	private Composite composite;
	private ToolItem miniToolBarItemDocs;
	private ToolItem miniToolBarItemMovies;
	private ToolItem miniToolBarItemSeries;
	private ToolItem miniToolBarItemAll;
	private GUI gui;
	/**
	 * Set to true when a category button switches to a different category and to false when the
	 * active one is clicked again; being private, it is written only by the constructor and those
	 * four handlers.
	 */
	private boolean changeCategory;
	/**
	 * Kept after create because the category handlers swap its image between ascending and
	 * descending whenever they toggle the sort direction.
	 */
	private ToolItem miniToolBarItemSort;
	private ToolBar toolBar;
	/**
	 * Items of the most recent sort menu; the sort button handler replaces all four with new items
	 * on every click.
	 */
	private MenuItem sortYear;
	private MenuItem sortAlphabetic;
	private MenuItem sortOrderEntered;
	/**
	 * Bundle for tooltips and every menu label, copied from LanguageClass.messages by create and
	 * setI18nTexts, so a menu opened later uses whichever bundle was copied last.
	 */
	private ResourceBundle msg;
	private ToolItem miniToolBarItemShow;
	private ToolItem miniToolBarItemShowHideCover;
	private MenuItem sortNumber;
	private ToolItem miniToolBarItemFastFilter;

	/**
	 * Only stores the references and clears changeCategory; no widget exists until create is
	 * called.
	 */
	public MiniToolBarClass(GUI guiReference, TableShelf tableShelfReference,
			Composite compositeReference) {

		this.gui = guiReference;
		this.tableShelf = tableShelfReference;
		this.composite = compositeReference;

		changeCategory = false;

	}

	public void create() {

		msg = LanguageClass.messages;

		// SWT.RIGHT places any item text to the right of its image; these items carry images and
		// tooltips only.
		toolBar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT);

		// Items appear left to right in creation order: movies, series, docs and all, then sort,
		// show, fast filter and cover, with a separator between each group.
		miniToolBarItemMovies = new ToolItem(toolBar, SWT.PUSH);
		miniToolBarItemMovies.setImage(GraphicsClass.miniToolBarMovies);

		miniToolBarItemSeries = new ToolItem(toolBar, SWT.PUSH);
		miniToolBarItemSeries.setImage(GraphicsClass.miniToolBarSeries);

		// Docs sits third in the bar even though its listener is registered first; creation order
		// alone sets the layout.
		miniToolBarItemDocs = new ToolItem(toolBar, SWT.PUSH);
		miniToolBarItemDocs.setImage(GraphicsClass.miniToolBarDoc);

		miniToolBarItemAll = new ToolItem(toolBar, SWT.PUSH);
		miniToolBarItemAll.setImage(GraphicsClass.miniToolBarAll);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarItemSort = new ToolItem(toolBar, SWT.PUSH);
		// Set up image depending on sort direction
		if (ProgramDataClass.sortDirection == ProgramDataClass.SORT_ASC) {
			// SORT_ASC gets miniToolBarSort and any other value gets miniToolBarSortDesc;
			// the category handlers keep the image in step afterwards.
			miniToolBarItemSort.setImage(GraphicsClass.miniToolBarSort);
		} else {
			miniToolBarItemSort.setImage(GraphicsClass.miniToolBarSortDesc);
		}

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarItemShow = new ToolItem(toolBar, SWT.PUSH);
		// This image is set only here, so the Show button looks the same whatever view is chosen.
		miniToolBarItemShow.setImage(GraphicsClass.miniToolBarSelectField);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarItemFastFilter = new ToolItem(toolBar, SWT.PUSH);
		miniToolBarItemFastFilter.setImage(GraphicsClass.miniToolBarFastFilter);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarItemShowHideCover = new ToolItem(toolBar, SWT.PUSH);

		// Covers shown pairs with miniToolBarCover and covers hidden with miniToolBarCoverUnload,
		// the same pairing the cover handler keeps after each toggle.
		if (ProgramDataClass.showCover == true) {
			miniToolBarItemShowHideCover
					.setImage(GraphicsClass.miniToolBarCover);
		} else {
			miniToolBarItemShowHideCover
					.setImage(GraphicsClass.miniToolBarCoverUnload);
		}

		// Set listeners
		setListeners();

		// Set tooltip texts
		setI18nTexts();

	}

	/**
	 * Rereads LanguageClass.messages and resets every item tooltip. It dereferences the item
	 * fields, so calling it before create throws a NullPointerException, and
	 * ResourceBundle.getString throws MissingResourceException for any key the bundle lacks.
	 */
	public void setI18nTexts() {

		msg = LanguageClass.messages;

		miniToolBarItemAll.setToolTipText(msg
				.getString("ToolTips.MiniToolBarAll"));
		miniToolBarItemDocs.setToolTipText(msg
				.getString("ToolTips.MiniToolBarDocs"));
		miniToolBarItemMovies.setToolTipText(msg
				.getString("ToolTips.MiniToolBarMovies"));
		miniToolBarItemSeries.setToolTipText(msg
				.getString("ToolTips.MiniToolBarSeries"));
		miniToolBarItemSort.setToolTipText(msg
				.getString("ToolTips.MiniToolBarSort"));
		miniToolBarItemShow.setToolTipText(msg
				.getString("ToolTips.MiniToolBarShow"));

		miniToolBarItemShowHideCover.setToolTipText(msg
				.getString("ToolTips.MiniToolBarShowHideCover"));
		miniToolBarItemFastFilter.setToolTipText(msg
				.getString("ToolTips.MiniToolBarFastFilter"));

	}

	/**
	 * Registers one Selection listener for each button other than the separators. It is private
	 * and called once from create; a second call would add a second handler to each item and run
	 * every action twice.
	 */
	private void setListeners() {

		// ***************************************
		// Listener for the Docs button
		// ***************************************

		miniToolBarItemDocs.addListener(SWT.Selection, new Listener() {
			// Movies, series and all share this pattern and differ only in the category:
			// DOCUMENTARIES here, MOVIES, SERIES and ALL.
			public void handleEvent(Event event) {

				// Saved before the table is refilled so that the same movie can be looked up again
				// among the new rows at the end.
				Movie peli = ProgramDataClass.selectedMovieObject;

				// The table gets focus before the refill here, whereas the fast filter handlers
				// give it focus last.
				gui.getTablePshelf().getMoviesTable().setFocus();

				// Clicking the category that is already active does not reload it; it flips
				// sortDirection between SORT_ASC and SORT_DESC. The sort button image is swapped in
				// the same step so it always matches the direction in force.
				if (ProgramDataClass.lastCategorySelected == ProgramDataClass.DOCUMENTARIES) {

					// Same category clicked again: toggle the sort direction

					if (ProgramDataClass.sortDirection == ProgramDataClass.SORT_ASC) {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_DESC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSortDesc);

					} else {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_ASC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSort);

					}

					// Worked example: with DOCUMENTARIES active and SORT_ASC in force, a click
					// sets SORT_DESC and the descending image, and a second click restores
					// SORT_ASC. Arriving from MOVIES instead leaves sortDirection unchanged and
					// only switches the category.
					changeCategory = false;

				} else {
					changeCategory = true;

				}

				// The category is stored before the title and table are refreshed below.
				ProgramDataClass.lastCategorySelected = ProgramDataClass.DOCUMENTARIES;

				// Runs after lastCategorySelected and sortDirection are updated, so the title and
				// the rows are built from the new values.
				tableShelf.setElementTitle();
				tableShelf.fillTable();

				// Locate the last item selected
				tableShelf.selectItemByMovieObject(peli);

			}
		});

		// ***************************************
		// Listener for the Show/Hide covers button
		// ***************************************

		miniToolBarItemShowHideCover.addListener(SWT.Selection, new Listener() {
			// The image set here describes the state after the toggle below: starting from
			// showCover true it sets miniToolBarCoverUnload, and showCover then becomes false.
			public void handleEvent(Event event) {

				// Toggle the cover display

				Movie peli = ProgramDataClass.selectedMovieObject;

				if (ProgramDataClass.showCover == true) {
					miniToolBarItemShowHideCover
							.setImage(GraphicsClass.miniToolBarCoverUnload);
				} else {
					miniToolBarItemShowHideCover
							.setImage(GraphicsClass.miniToolBarCover);
				}

				// Flipped only after the image is chosen; moving this above the if would invert
				// which image is shown.
				ProgramDataClass.showCover = !ProgramDataClass.showCover;

				// The category does not change here, so the title is left alone and only the rows
				// are refilled, in a new table.
				gui.getTablePshelf().recreateTable();
				// Filling after recreateTable puts the rows into the new table, and the
				// reselection after the fill searches those rows.
				gui.getTablePshelf().fillTable();

				// Locate the last item selected
				gui.getTablePshelf().selectItemByMovieObject(peli);

			}
		});

		// ***************************************
		// Listener for the Movies button
		// ***************************************

		miniToolBarItemMovies.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				Movie peli = ProgramDataClass.selectedMovieObject;

				gui.getTablePshelf().getMoviesTable().setFocus();

				// Compared with whatever the previous click of any button stored, including the
				// ADVANCED_SEARCH and search values written by the fast filter handlers.
				if (ProgramDataClass.lastCategorySelected == ProgramDataClass.MOVIES) {

					// Same category clicked again: toggle the sort direction

					if (ProgramDataClass.sortDirection == ProgramDataClass.SORT_ASC) {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_DESC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSortDesc);

					} else {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_ASC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSort);

					}

					changeCategory = false;

				} else {
					changeCategory = true;

				}

				// Stored in every case, so a category switch and a direction toggle both end with
				// MOVIES as the category in force.
				ProgramDataClass.lastCategorySelected = ProgramDataClass.MOVIES;

				tableShelf.setElementTitle();
				tableShelf.fillTable();

				// Locate the last item selected
				tableShelf.selectItemByMovieObject(peli);

			}
		});

		// ***************************************
		// Listener for the Series button
		// ***************************************

		miniToolBarItemSeries.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				Movie peli = ProgramDataClass.selectedMovieObject;

				gui.getTablePshelf().getMoviesTable().setFocus();

				// Same test as the other category buttons; a second Series click in a row only
				// reverses the direction.
				if (ProgramDataClass.lastCategorySelected == ProgramDataClass.SERIES) {

					// Same category clicked again: toggle the sort direction

					if (ProgramDataClass.sortDirection == ProgramDataClass.SORT_ASC) {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_DESC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSortDesc);

					} else {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_ASC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSort);

					}

					changeCategory = false;

				} else {
					changeCategory = true;

				}

				ProgramDataClass.lastCategorySelected = ProgramDataClass.SERIES;

				tableShelf.setElementTitle();
				tableShelf.fillTable();

				// Locate the last item selected
				tableShelf.selectItemByMovieObject(peli);

			}
		});

		// ***************************************
		// Listener for the All button
		// ***************************************

		miniToolBarItemAll.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				Movie peli = ProgramDataClass.selectedMovieObject;

				gui.getTablePshelf().getMoviesTable().setFocus();

				// ALL is treated like any other category, so clicking All twice in a row also
				// toggles the sort direction.
				if (ProgramDataClass.lastCategorySelected == ProgramDataClass.ALL) {

					// Same category clicked again: toggle the sort direction

					if (ProgramDataClass.sortDirection == ProgramDataClass.SORT_ASC) {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_DESC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSortDesc);

					} else {

						ProgramDataClass.sortDirection = ProgramDataClass.SORT_ASC;
						miniToolBarItemSort
								.setImage(GraphicsClass.miniToolBarSort);

					}

					changeCategory = false;

				} else {
					changeCategory = true;

				}

				// The title and rows that follow are produced for ALL with whatever direction is
				// now in force.
				ProgramDataClass.lastCategorySelected = ProgramDataClass.ALL;

				tableShelf.setElementTitle();
				tableShelf.fillTable();

				// Locate the last item selected
				tableShelf.selectItemByMovieObject(peli);

			}
		});

		// ***************************************
		// Listener for the Sort button
		// ***************************************

		miniToolBarItemSort.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// A new pop-up and four new items are built on every click, and the
				// sortAlphabetic, sortOrderEntered, sortYear and sortNumber fields are reassigned
				// to them.
				Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);
				// Disposed once hidden, after the chosen item has had its selection.
				menu.addListener(SWT.Hide, e -> menu.getDisplay().asyncExec(menu::dispose));

				// The menu lists the items in creation order: alphabetical, order entered, year,
				// number.
				sortAlphabetic = new MenuItem(menu, SWT.PUSH);
				sortOrderEntered = new MenuItem(menu, SWT.PUSH);
				sortYear = new MenuItem(menu, SWT.PUSH);
				sortNumber = new MenuItem(menu, SWT.PUSH);

				// Labels come from msg at click time, so they match the bundle most recently taken
				// by create or setI18nTexts.
				sortAlphabetic.setText(msg.getString("SortTypes.Alphabetical"));
				sortOrderEntered.setText(msg
						.getString("SortTypes.SortOrderEntered"));
				sortYear.setText(msg.getString("SortTypes.SortYear"));
				sortNumber.setText(msg.getString("SortTypes.SortNumber"));

				sortAlphabetic.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Movie peli;

						// Only the criterion changes here; sortDirection keeps its value, so a
						// descending list stays descending under the new criterion.
						peli = ProgramDataClass.selectedMovieObject;

						// Choosing the criterion already in force returns without refilling the
						// table.
						if (ProgramDataClass.sort == ProgramDataClass.SORT_ALPHABETICAL) {
							return;
						}

						// Change the sort criteria

						ProgramDataClass.sort = ProgramDataClass.SORT_ALPHABETICAL;

						// Refilled with the new criterion, after which the saved movie is found
						// again among the reordered rows.
						gui.getTablePshelf().fillTable();
						gui.getTablePshelf().selectItemByMovieObject(peli);

					}
				});

				sortOrderEntered.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Movie peli;

						peli = ProgramDataClass.selectedMovieObject;

						// As with the alphabetical item, choosing the criterion already in force
						// leaves the table untouched.
						if (ProgramDataClass.sort == ProgramDataClass.SORT_ORDER_ENTERED) {
							return;
						}

						// Change the sort criteria

						ProgramDataClass.sort = ProgramDataClass.SORT_ORDER_ENTERED;
						gui.getTablePshelf().fillTable();
						gui.getTablePshelf().selectItemByMovieObject(peli);

					}
				});

				sortYear.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Movie peli;

						peli = ProgramDataClass.selectedMovieObject;

						// Year follows the same rule: no refill unless the criterion actually
						// changes.
						if (ProgramDataClass.sort == ProgramDataClass.SORT_YEAR) {
							return;
						}

						// Change the sort criteria
						ProgramDataClass.sort = ProgramDataClass.SORT_YEAR;

						gui.getTablePshelf().fillTable();
						gui.getTablePshelf().selectItemByMovieObject(peli);

					}
				});

				sortNumber.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Movie peli;

						peli = ProgramDataClass.selectedMovieObject;

						// Number follows the same rule as the other three sort items.
						if (ProgramDataClass.sort == ProgramDataClass.SORT_NUMBER) {
							return;
						}

						// Change the sort criteria
						ProgramDataClass.sort = ProgramDataClass.SORT_NUMBER;

						gui.getTablePshelf().fillTable();
						gui.getTablePshelf().selectItemByMovieObject(peli);

					}
				});

				// Check the sort option selected
				switch (ProgramDataClass.sort) {
				// These are PUSH items, so the small selection image is what marks the current
				// criterion. Any other sort value leaves every item unmarked.
				case ProgramDataClass.SORT_ALPHABETICAL:
					sortAlphabetic.setSelection(true);
					sortAlphabetic.setImage(GraphicsClass.miniToolBarSelectionSmall);
					break;

				case ProgramDataClass.SORT_ORDER_ENTERED:
					sortOrderEntered.setSelection(true);
					sortOrderEntered
							.setImage(GraphicsClass.miniToolBarSelectionSmall);
					break;

				case ProgramDataClass.SORT_YEAR:
					sortYear.setSelection(true);
					sortYear.setImage(GraphicsClass.miniToolBarSelectionSmall);
					break;

				case ProgramDataClass.SORT_NUMBER:
					sortNumber.setSelection(true);
					sortNumber
							.setImage(GraphicsClass.miniToolBarSelectionSmall);
					break;

				default:
					break;
				}

				// Open menu
				Rectangle rect = miniToolBarItemSort.getBounds();
				// Anchors the menu at the item's bottom-left corner. The bounds are relative to
				// the toolbar, so x=40, y=2 and height=22 give the point (40, 24), which toDisplay
				// then converts to screen coordinates.
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBar.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);

			}
		});

		// ***************************************
		// Listener for the Show button
		// ***************************************

		miniToolBarItemShow.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// The menu is created and shown empty; its items are added by the SWT.Show
				// listener registered below rather than here.
				Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);

				// Open menu
				Rectangle rect = miniToolBarItemShow.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBar.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);

				// The item fields belong to this listener, and each Show event overwrites them
				// with newly built items.
				menu.addListener(SWT.Show, new Listener() {

					private MenuItem showTitleAndOriginal;
					private MenuItem showTitleAndEnteredOrder;
					private MenuItem showTitleAndYear;
					private MenuItem showTitleAndMovieNumber;
					private MenuItem showTitle;
					private MenuItem showEnteredOrder;
					private MenuItem showYear;
					private MenuItem showNumber;
					private MenuItem showTitleAndDirector;
					private MenuItem showTitleOnly;

					public void handleEvent(Event event) {
						// Disposing the previous items first means every Show starts from an empty
						// menu, so showing it again does not stack a second set of options.
						MenuItem[] menuItems = menu.getItems();

						for (int i = 0; i < menuItems.length; i++) {
							menuItems[i].dispose();
						}

						// Depending on the movies menu viewing, offer different
						// options to user

						if (ProgramDataClass.showCover == true) {
							// With covers shown there are six options written to
							// moviesWithCoverView; without covers the else branch offers four
							// options written to moviesView. The two settings are kept apart, so
							// switching covers off and on again brings back the view last chosen
							// for each mode.
							showTitleAndOriginal = new MenuItem(menu,
									SWT.PUSH);
							showTitleAndDirector = new MenuItem(menu,
									SWT.PUSH);
							showTitleAndEnteredOrder = new MenuItem(menu,
									SWT.PUSH);
							showTitleAndYear = new MenuItem(menu, SWT.PUSH);
							showTitleAndMovieNumber = new MenuItem(menu,
									SWT.PUSH);
							showTitleOnly = new MenuItem(menu, SWT.PUSH);

							showTitleAndOriginal
									.setText(msg
											.getString("MovieViewTypes.CoverTitleAndOriginalTitle"));
							showTitleAndDirector.setText(msg
									.getString("MovieViewTypes.CoverTitleAndDirector"));
							showTitleAndEnteredOrder
									.setText(msg
											.getString("MovieViewTypes.CoverTitleAndEnteredOrder"));
							showTitleAndYear.setText(msg
									.getString("MovieViewTypes.CoverTitleAndYear"));
							showTitleAndMovieNumber
									.setText(msg
											.getString("MovieViewTypes.CoverTitleAndMovieNumber"));
							showTitleOnly.setText(msg
									.getString("MovieViewTypes.CoverTitle"));

							// Handles for the menu

							showTitleAndOriginal
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											// Same pattern as the sort items: no refill when the
											// chosen view is already in force; otherwise store it,
											// refill and reselect the saved movie.
											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							showTitleAndDirector
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_WITHCOVER_DIRECTOR) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_WITHCOVER_DIRECTOR;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							showTitleAndEnteredOrder
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											// The cover mode reuses MOVIES_VIEW_ORDER_ENTERED
											// here, and the next two items reuse MOVIES_VIEW_YEAR
											// and MOVIES_VIEW_NUMBER, the same constants the plain
											// view stores in moviesView.
											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							showTitleAndYear
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_YEAR) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_YEAR;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});
							showTitleAndMovieNumber
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_NUMBER) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_NUMBER;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							showTitleOnly
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											if (ProgramDataClass.moviesWithCoverView == ProgramDataClass.MOVIES_VIEW_WITHCOVER_ONLY_TITLE) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesWithCoverView = ProgramDataClass.MOVIES_VIEW_WITHCOVER_ONLY_TITLE;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							// Check the show option selected
							switch (ProgramDataClass.moviesWithCoverView) {
							// Marks the item matching moviesWithCoverView; a value that matches
							// none of the six cases leaves the menu unmarked.
							case ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED:
								showTitleAndEnteredOrder.setSelection(true);
								showTitleAndEnteredOrder
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_YEAR:
								showTitleAndYear.setSelection(true);
								showTitleAndYear
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_NUMBER:
								showTitleAndMovieNumber.setSelection(true);
								showTitleAndMovieNumber
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE:
								showTitleAndOriginal.setSelection(true);
								showTitleAndOriginal
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_WITHCOVER_DIRECTOR:
								showTitleAndDirector.setSelection(true);
								showTitleAndDirector
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_WITHCOVER_ONLY_TITLE:
								showTitleOnly.setSelection(true);
								showTitleOnly
										.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							default:
								break;
							}

						}

						else {
							// Without covers the menu offers four options: title, order entered,
							// year and number.
							showTitle = new MenuItem(menu, SWT.PUSH);
							showEnteredOrder = new MenuItem(menu, SWT.PUSH);
							showYear = new MenuItem(menu, SWT.PUSH);
							showNumber = new MenuItem(menu, SWT.PUSH);

							showTitle.setText(msg
									.getString("MovieViewTypes.ShowTitle"));
							showEnteredOrder.setText(msg
									.getString("MovieViewTypes.ShowOrderEntered"));
							showYear.setText(msg
									.getString("MovieViewTypes.ShowYear"));
							showNumber.setText(msg
									.getString("MovieViewTypes.ShowNumber"));

							// Handles for the menu

							showTitle.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									Movie peli;

									peli = ProgramDataClass.selectedMovieObject;

									// Writes only moviesView, so the view chosen for the cover
									// mode is left as it was.
									if (ProgramDataClass.moviesView == ProgramDataClass.MOVIES_VIEW_TITLE) {
										return;
									}

									// Change the view criteria

									ProgramDataClass.moviesView = ProgramDataClass.MOVIES_VIEW_TITLE;

									gui.getTablePshelf().fillTable();
									gui.getTablePshelf()
											.selectItemByMovieObject(peli);

								}

							});

							showEnteredOrder
									.addSelectionListener(new SelectionAdapter() {
										public void widgetSelected(
												SelectionEvent e) {
											Movie peli;

											peli = ProgramDataClass.selectedMovieObject;

											if (ProgramDataClass.moviesView == ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED) {
												return;
											}

											// Change the view criteria

											ProgramDataClass.moviesView = ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED;

											gui.getTablePshelf().fillTable();
											gui.getTablePshelf()
													.selectItemByMovieObject(
															peli);

										}

									});

							showYear.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									Movie peli;

									peli = ProgramDataClass.selectedMovieObject;

									if (ProgramDataClass.moviesView == ProgramDataClass.MOVIES_VIEW_YEAR) {
										return;
									}

									// Change the view criteria

									ProgramDataClass.moviesView = ProgramDataClass.MOVIES_VIEW_YEAR;

									gui.getTablePshelf().fillTable();
									gui.getTablePshelf().selectItemByMovieObject(peli);

								}

							});

							showNumber.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									Movie peli;

									peli = ProgramDataClass.selectedMovieObject;

									if (ProgramDataClass.moviesView == ProgramDataClass.MOVIES_VIEW_NUMBER) {
										return;
									}

									// Change the view criteria

									ProgramDataClass.moviesView = ProgramDataClass.MOVIES_VIEW_NUMBER;

									gui.getTablePshelf().fillTable();
									gui.getTablePshelf().selectItemByMovieObject(peli);

								}

							});

							// Check the show option selected
							switch (ProgramDataClass.moviesView) {
							// Marks the item matching moviesView; MOVIES_VIEW_TITLE appears only
							// in this branch.
							case ProgramDataClass.MOVIES_VIEW_TITLE:
								showTitle.setSelection(true);
								showTitle.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED:
								showEnteredOrder.setSelection(true);
								showEnteredOrder.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_YEAR:
								showYear.setSelection(true);
								showYear.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							case ProgramDataClass.MOVIES_VIEW_NUMBER:
								showNumber.setSelection(true);
								showNumber.setImage(GraphicsClass.miniToolBarSelectionSmall);
								break;

							default:
								break;
							}

						}

					}
				});
			}
		});

		// ***************************************
		// Listener for the Fast Filter button
		// ***************************************

		miniToolBarItemFastFilter.addListener(SWT.Selection, new Listener() {

			// Fields of this listener, not of the class: each click overwrites them with the items
			// of a new menu, and the selection handlers read the item labels through them when a
			// choice is made.
			private MenuItem itemShowView;
			private MenuItem itemShowNotView;
			private MenuItem itemShowDivX;
			private MenuItem itemShowDVD;
			private MenuItem itemShowMpg;
			private MenuItem itemShowVhs;
			private MenuItem itemShowHdDvd;
			private MenuItem itemShowBluRay;
			private MenuItem itemShowDuplicated;
			private MenuItem itemShowLoaned;
			private MenuItem itemShowNoCover;

			public void handleEvent(Event event) {
				// A new menu is built on every click, with three groups split by separators: seen
				// and not seen, the six formats, then loaned, duplicates and no cover.
				Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);

				// Items in this menu
				itemShowView = new MenuItem(menu, SWT.PUSH);
				itemShowNotView = new MenuItem(menu, SWT.PUSH);

				// Separator
				new MenuItem(menu, SWT.SEPARATOR);

				itemShowDivX = new MenuItem(menu, SWT.PUSH);
				itemShowDVD = new MenuItem(menu, SWT.PUSH);
				itemShowMpg = new MenuItem(menu, SWT.PUSH);

				itemShowVhs = new MenuItem(menu, SWT.PUSH);

				itemShowBluRay = new MenuItem(menu, SWT.PUSH);
				itemShowHdDvd = new MenuItem(menu, SWT.PUSH);

				// Separator
				new MenuItem(menu, SWT.SEPARATOR);

				itemShowLoaned = new MenuItem(menu, SWT.PUSH);
				itemShowDuplicated = new MenuItem(menu, SWT.PUSH);
				itemShowNoCover = new MenuItem(menu, SWT.PUSH);

				// i18n

				String show = msg.getString("MovieSeen.Show") + " ";

				itemShowView.setText(show
						+ msg.getString("MovieSeen.Seen").toUpperCase(
								ProgramDataClass.locale));

				itemShowNotView.setText(show
						+ msg.getString("MovieSeen.NotSeen").toUpperCase(
								ProgramDataClass.locale));

				itemShowView.setImage(GraphicsClass.iconSeen);
				itemShowNotView.setImage(GraphicsClass.iconNotSeen);

				itemShowDivX.setText(show
						+ msg.getString("MovieFormats.DIVX"));
				itemShowDVD.setText(show + msg.getString("MovieFormats.DVD"));
				itemShowMpg.setText(show + msg.getString("MovieFormats.MPEG"));

				itemShowVhs.setText(show + msg.getString("MovieFormats.VHS"));

				itemShowBluRay.setText(show
						+ msg.getString("MovieFormats.BLUERAY"));
				itemShowHdDvd.setText(show
						+ msg.getString("MovieFormats.HD-DVD"));

				// These three labels come straight from Menu.Movie keys, without the show prefix.
				itemShowLoaned
						.setText(msg.getString("Menu.Movie.ShowLoaned"));
				itemShowDuplicated.setText(msg
						.getString("Menu.Movie.SearchForDuplicates"));
				itemShowNoCover.setText(msg.getString("Menu.Movie.ShowNoCover"));

				itemShowDivX.setImage(GraphicsClass.iconDivX);
				itemShowDVD.setImage(GraphicsClass.iconDVD);
				itemShowMpg.setImage(GraphicsClass.iconMpeg);

				itemShowVhs.setImage(GraphicsClass.iconVhs);

				itemShowBluRay.setImage(GraphicsClass.iconBluRay);
				itemShowHdDvd.setImage(GraphicsClass.iconHdDvd);

				itemShowLoaned
						.setImage(GraphicsClass.iconMenuToolsLoanManager16);
				itemShowDuplicated
						.setImage(GraphicsClass.iconMenuDuplicated);
				itemShowNoCover.setImage(GraphicsClass.iconPopupMenuAddMass);

				// Handles for each menu option

				/***************** Fast Filter: Seen *******************/

				itemShowView.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						// Every format and seen filter sets ADVANCED_SEARCH and passes its criteria to
						// setAdvancedSearchParameters before the table is refilled. Only the
						// fourth and fifth arguments vary. The fourth is the format: 1 DivX, 2
						// DVD, 3 MPEG, 4 VHS, 5 Blu-ray, 6 HD-DVD. The fifth is 1 for seen and 2
						// for not seen. Each filter leaves the other one at 0.
						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						// The search parameters are set before the title and the refill so that
						// fillTable runs with this filter; the first three arguments and the last
						// one are the same in every call here.
						gui.getMoviesListClass().setAdvancedSearchParameters( 0, "",
								0, 0, 1, 0);

						// The title is the item's own label uppercased again in
						// ProgramDataClass.locale, so Show SEEN becomes SHOW SEEN; the category
						// buttons use the no-argument setElementTitle instead.
						gui.getTablePshelf().setElementTitle( itemShowView.getText().toUpperCase( ProgramDataClass.locale) );
						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						// Focus is given last here, after the reselection, while the category
						// buttons focus the table before refilling it.
						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: Not Seen *******************/

				itemShowNotView.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						// Identical to the Seen handler except for 2 in the fifth argument.
						gui.getMoviesListClass().setAdvancedSearchParameters( 0, "",
								0, 0, 2, 0);

						gui.getTablePshelf().setElementTitle(itemShowNotView.getText().toUpperCase(ProgramDataClass.locale));
						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: Divx *******************/

				itemShowDivX.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						// Format 1 with the seen filter left at 0; the DVD, MPEG, VHS, Blu-ray and
						// HD-DVD handlers below change only that fourth number.
						gui.getMoviesListClass().setAdvancedSearchParameters( 0,
								"", 0, 1, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowDivX.getText().toUpperCase(
												ProgramDataClass.locale));
						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: DVD *******************/

				itemShowDVD.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						gui.getMoviesListClass().setAdvancedSearchParameters( 0,
								"", 0, 2, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowDVD.getText().toUpperCase(
												ProgramDataClass.locale));

						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: MPG *******************/

				itemShowMpg.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						gui.getMoviesListClass().setAdvancedSearchParameters( 0,
								"", 0, 3, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowMpg.getText().toUpperCase(
												ProgramDataClass.locale));

						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: VHS *******************/

				itemShowVhs.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						gui.getMoviesListClass().setAdvancedSearchParameters( 0,
								"", 0, 4, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowVhs.getText().toUpperCase(
												ProgramDataClass.locale));

						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: BLUERAY *******************/

				itemShowBluRay.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						gui.getMoviesListClass().setAdvancedSearchParameters(0,
								"", 0, 5, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowBluRay.getText().toUpperCase(
												ProgramDataClass.locale));
						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/***************** Fast Filter: HD-DVD *******************/

				itemShowHdDvd.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						Movie peli;
						peli = ProgramDataClass.selectedMovieObject;

						ProgramDataClass.lastCategorySelected = ProgramDataClass.ADVANCED_SEARCH;

						gui.getMoviesListClass().setAdvancedSearchParameters( 0,
								"", 0, 6, 0, 0);

						gui.getTablePshelf()
								.setElementTitle(
										itemShowHdDvd.getText().toUpperCase(
												ProgramDataClass.locale));
						gui.getTablePshelf().fillTable();

						// Locate the last item selected
						gui.getTablePshelf().selectItemByMovieObject(peli);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});
				/**************** Items Loaned ***********************/

				itemShowLoaned.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						// The loaned, duplicates and no-cover lists use the
						// no-argument setElementTitle and select row 0 by number rather than the
						// previously selected movie.
						ProgramDataClass.lastCategorySelected = ProgramDataClass.SEARCHFORLOANED;

						// setAdvancedSearchParameters is not called here; only
						// lastCategorySelected changes before the title and rows are rebuilt.
						gui.getTablePshelf().setElementTitle();
						gui.getTablePshelf().fillTable();

						gui.getTablePshelf().selectItemByTheNumber(0);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/************ Search for Duplicates *****************/

				itemShowDuplicated.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						// Same steps as the loaned list, with SEARCHFORDUPLICATES as the category.
						ProgramDataClass.lastCategorySelected = ProgramDataClass.SEARCHFORDUPLICATES;

						gui.getTablePshelf().setElementTitle();
						gui.getTablePshelf().fillTable();

						gui.getTablePshelf().selectItemByTheNumber(0);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				/************ Search for no covers *****************/

				itemShowNoCover.addSelectionListener(new SelectionAdapter() {

					public void widgetSelected(SelectionEvent e) {

						// Same steps again, with SEARCHFORNOCOVER as the category.
						ProgramDataClass.lastCategorySelected = ProgramDataClass.SEARCHFORNOCOVER;

						gui.getTablePshelf().setElementTitle();
						gui.getTablePshelf().fillTable();

						gui.getTablePshelf().selectItemByTheNumber(0);

						gui.getTablePshelf().getMoviesTable().setFocus();

					}
				});

				// Open menu
				Rectangle rect = miniToolBarItemFastFilter.getBounds();
				// Placed at the bottom-left corner of the fast filter item and converted from
				// toolbar to screen coordinates, as for the other two menus.
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBar.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);

			}
		});

	}

}
