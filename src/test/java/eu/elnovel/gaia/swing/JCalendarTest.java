/*
 * Sets a JCalendar to a date, collects its day cells by walking the component tree, and clicks
 * them. Clicking blank cells must fire no action and leave the date as it was. Clicking the cell
 * labelled 20 must fire one SELECTED command and move the date to that day of the same month.
 */
package eu.elnovel.gaia.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

public class JCalendarTest {

    /** The 42 cells of the month grid, in grid order. */
    private static List<AbstractButton> dayButtons(Container container, List<AbstractButton> found) {
        for (Component component : container.getComponents()) {
            // Matched by simple class name, so the test needs no access to the DayButton type
            // itself.
            if ("DayButton".equals(component.getClass().getSimpleName())) {
                found.add((AbstractButton) component);
            } else if (component instanceof Container) {
                // Recursion reaches cells nested in inner containers, while a matched DayButton is
                // not searched any further.
                dayButtons((Container) component, found);
            }
        }
        return found;
    }

    @Test
    public void clickingABlankCellOfTheGridKeepsTheSelectedDate() {
        JCalendar calendar = new JCalendar();
        calendar.setDate(15, Calendar.MARCH, 2024);
        List<String> commands = new ArrayList<String>();
        calendar.setActionListener(e -> commands.add(e.getActionCommand()));
        List<AbstractButton> cells = dayButtons(calendar, new ArrayList<AbstractButton>());
        // Six weeks of seven days; March 2024 fills only some of them, so some cells are blank.
        assertEquals(42, cells.size());

        for (AbstractButton cell : cells) {
            // Blank cells are the ones whose text is empty.
            if ("".equals(cell.getText())) {
                cell.doClick();
            }
        }
        assertTrue(commands.isEmpty());
        assertEquals(15, calendar.getDay());
        assertEquals(Calendar.MARCH, calendar.getMonth());

        for (AbstractButton cell : cells) {
            if ("20".equals(cell.getText())) {
                cell.doClick();
            }
        }
        // Exactly one command: the blank clicks added none and the click on day 20 added one.
        assertEquals(Arrays.asList(JCalendar.SELECTED), commands);
        Calendar selected = Calendar.getInstance();
        selected.setTime(calendar.getDate());
        assertEquals(20, selected.get(Calendar.DATE));
        assertEquals(Calendar.MARCH, selected.get(Calendar.MONTH));
    }
}
