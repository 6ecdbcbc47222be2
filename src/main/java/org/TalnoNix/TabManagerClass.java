/*
 * Builds a bordered CTabFolder inside the given parent with two tabs, attaches the controls of a
 * FirstPageClass and a SecondPage to them, and sends data refreshes to whichever tab is showing.
 * The constructor order matters: the folder must exist before its tab items, and the tab items
 * before their texts and controls are set. The selected index is shared with
 * ProgramDataClass.selectedTab in both directions: it is read once at construction and written on
 * every selection event, which also triggers fillData.
 */
package org.TalnoNix;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Controla el contenedor de pestañas. Implementa las dos pestañas
 * usadas para mostrar la informacion.
 */
public class TabManagerClass {

    private CTabFolder mainTabFolder;
    private Composite composite;
    private CTabItem firstTab;
    private FirstPageClass firstPage;
    private ResourceBundle msg;
    private SecondPage secondPage;
    private CTabItem seconTab;
    private static final int alturaPestanya = 30; //altura en px

    public TabManagerClass(Composite parent, GUI gui) {
        this.composite = parent;
        createMainTab();
        msg = LanguageClass.messages;
        firstTab = createFirstChildTab();
        seconTab = createSecondChildTab();
        setTabsTexts();
        // Restores the saved tab index; the selection listener is only added further down, so this
        // does not run fillData.
        mainTabFolder.setSelection(ProgramDataClass.selectedTab);
        //crea las diferentes paginas
        firstPage = new FirstPageClass(mainTabFolder, gui);
        secondPage = new SecondPage(mainTabFolder, gui);
        //enlaza las paginas con cada pestaña
        firstTab.setControl(firstPage.getFirstPageControl());
        seconTab.setControl(secondPage.getSecondPageControl());

        //listener para saber cual pagina esta siendo usada
        mainTabFolder.addListener(SWT.Selection, new Listener() {
            public void handleEvent(final Event e) {
                // Keeps ProgramDataClass.selectedTab in step with the folder before refreshing the
                // page that has just been shown.
                ProgramDataClass.selectedTab = mainTabFolder.getSelectionIndex();
                fillData();
            }
        });

    }

    public void setTabsTexts() {
        // The bundle is read again on each call, so calling this after LanguageClass.messages
        // changes relabels both tabs.
        msg = LanguageClass.messages;
        firstTab.setText(msg.getString("Interface.Tabs.FirstTabTitle"));
        seconTab.setText(msg.getString("Interface.Tabs.SecondTabTitle"));
    }

    private CTabItem createFirstChildTab() {
        CTabItem item = new CTabItem(mainTabFolder, SWT.NONE);
        item.setImage(GraphicsClass.pinYellowBig);
        item.addDisposeListener(DisposeListenerImpl.getInstance());
        return item;
    }

    private CTabItem createSecondChildTab() {
        CTabItem item = new CTabItem(mainTabFolder, SWT.NONE);
        item.setImage(GraphicsClass.pinRedBig);
        item.addDisposeListener(DisposeListenerImpl.getInstance());
        return item;
    }

    /**
     * Crea el CTabFolder principal donde se introduciran todas las pestañas
     */
    private void createMainTab() {
        mainTabFolder = new CTabFolder(composite, SWT.BORDER);
        mainTabFolder.setTabHeight(alturaPestanya);
        setMainTabColors();
        mainTabFolder.setSimple(false);
    }

    private void setMainTabColors() {
        // With two colours and the single percent 90, the selected tab shades vertically from the
        // title background at the top to its gradient colour at 90 percent of the tab height.
        mainTabFolder.setSelectionBackground(new Color[]{GUI.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
                    GUI.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT)},
                new int[]{90}, true);
        mainTabFolder.setSelectionForeground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
    }

    public void setI18nTexts() {
        // Only the first page is relabelled here; the tab titles are handled by setTabsTexts.
        firstPage.setI18nTexts();
    }

    public void fillData() {
        // Index 0 fills the first page; any other index, including -1 when nothing is selected,
        // goes to the second page, which is filled only while a movie is selected.
        if (mainTabFolder.getSelectionIndex() == 0) {
            try {
                firstPage.fillData();
            } catch (NullPointerException e) {
                LoaderClass.logger.logStack("error en TabManager/fillData", e);
            }
        } else if (ProgramDataClass.selectedMovieObject != null) {
            secondPage.fillData();
        }
    }

    public void emptyData() {
        firstPage.emptyData();
    }

    public void viewButtonChapter(boolean view) {
    }

    public void setEnabledControls(boolean bool) {
        firstPage.setEnabledControls(bool);
    }

    public FirstPageClass getFirstPage() {
        return firstPage;
    }

    public SecondPage getSecondPage() {
        return secondPage;
    }
}
