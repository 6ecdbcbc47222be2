/*
 * Lends two titles to one borrower through the list's "Loan..." pop-up, and the loan manager opens
 * as the loan dialog closes. The manager's pop-up then marks one title returned, and a new loan of
 * the title still out is refused. The Movies rows are read through sql after closing, and again
 * after a restart and a second look at the manager. loans turns the manager's table into
 * title|borrower strings.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

/** The list's "Loan..." pop-up, and Tools > Loan manager with its "Mark as returned". */
public class LoanTest {

	@Test
	public void loansAreListedRefusedTwiceAndEndedByAReturn() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 0, true);
				GUI.getGui().getDataBaseClass().createMovie("Brazil", 0, 0, true);
				GUI.getGui().getTablePshelf().fillTable();
			});
			// Rows 0 and 1 select both movies, which is why the manager lists both.
			selectRows(main, 0, 1);
			popup(ui(() -> table(main)), "Loan");
			Shell loan = waitShell("Type the name of the person who borrows");
			type(loan, "Ana");
			press(loan, "OK");
			// The manager opens as the loan dialog closes; its pop-up marks Alien as returned.
			Shell manager = waitShell("Titles that are currently on loan");
			assertEquals(Arrays.asList("Alien|Ana", "Brazil|Ana"), loans(manager));
			Table list = ui(() -> controls(manager, Table.class).get(0));
			ui(() -> list.setSelection(0));
			popup(list, "Mark as returned");
			// Waits up to 100 × 50 ms for the list to shrink to one row after the return.
			for (int i = 0; i < 100 && loans(manager).size() != 1; i++)
				Thread.sleep(50);
			assertEquals(Arrays.asList("Brazil|Ana"), loans(manager));
			press(manager, "OK");
			waitClosed(manager);
			// Row 1 is Brazil, still on loan, so the new loan is refused.
			selectRows(main, 1);
			popup(ui(() -> table(main)), "Loan");
			press(waitShell("One of the selected titles is already on loan"), "OK");
			closeProgram(main);
			waitClosed(main);
		});
		// loaneddata<>'' reads TRUE when a loan date is stored; the returned Alien has its flag,
		// borrower and date cleared.
		List<String> rows = sql("SELECT title, loaned, loanedto, loaneddata<>'' FROM Movies ORDER BY title");
		assertEquals(Arrays.asList("Alien|FALSE||FALSE", "Brazil|TRUE|Ana|TRUE"), rows);
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			menu(main, "Tools", "Loan manager");
			Shell manager = waitShell("Titles that are currently on loan");
			assertEquals(Arrays.asList("Brazil|Ana"), loans(manager));
			press(manager, "OK");
			closeProgram(main);
			waitClosed(main);
		});
		// Closing after the restart leaves the stored loans unchanged.
		assertEquals(Arrays.asList("Alien|FALSE|", "Brazil|TRUE|Ana"), sql("SELECT title, loaned, loanedto FROM Movies ORDER BY title"));
	}

	/** The manager's rows: title and borrower; each also shows the date of the loan. */
	private static List<String> loans(Shell manager) throws Exception {
		return ui(() -> {
			List<String> rows = new ArrayList<String>();
			Table table = controls(manager, Table.class).get(0);
			for (int i = 0; i < table.getItemCount(); i++) {
				// A row with an empty date column fails the assertion inside the ui call.
				assertFalse(table.getItem(i).getText(2).isEmpty());
				rows.add(table.getItem(i).getText(0) + "|" + table.getItem(i).getText(1));
			}
			return rows;
		});
	}
}
