/*
 * Builds Swing forms from XML with SwingBuilderFactory, fills them from plain beans with
 * setBoundData and reads edits back with getBoundData. The first test uses the formtest.xml
 * resource and finds widgets by id through factory.getBuilder. The other two build a list and a
 * table bound to a Team's members and bind them twice, checking that the second binding replaces
 * the first one's items rather than adding to them.
 */
package eu.elnovel.gaia.swing.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.util.Streams;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class FormXmlTest {

    /**
     * name starts non-null, so the first check can see a bound value, and born starts null, which
     * the malformed-date check relies on.
     */
    public static class Person {
        private String name = "Charles";
        private Date born;
        private boolean active;
        private String note;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Date getBorn() { return born; }
        public void setBorn(Date born) { this.born = born; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
    }

    public static class Team {
        private List<String> members;
        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array.
         */
        public Team(String... members) { this.members = Arrays.asList(members); }
        public List<String> getMembers() { return members; }
        public void setMembers(List<String> members) { this.members = members; }
    }

    @Test
    public void theTestFormShowsItsDataAndWritesBackWhatIsEntered() {
        SwingBuilderFactory factory = new SwingBuilderFactory();
        SwingBuilder<?> form = (SwingBuilder<?>) factory.build(
                Streams.getInputStream("eu/elnovel/gaia/swing/builder/formtest.xml"));
        Person person = new Person();
        form.setBoundData(person, null);
        JTextField name = (JTextField) factory.getBuilder("name").getObject();
        JDateField born = (JDateField) factory.getBuilder("born").getObject();
        // The preset name shows in the text field as soon as the bean is bound.
        assertEquals("Charles", name.getText());

        name.setText("Ada");
        // Text typed straight into the date editor that does not parse as a date.
        born.getDateEditor().setText("not a date");
        ((JCheckBox) factory.getBuilder("active").getObject()).setSelected(true);
        ((JTextArea) factory.getBuilder("note").getObject()).setText("first programmer");
        // getBoundData returns the very bean that was bound, updated in place rather than
        // replaced.
        assertSame(person, form.getBoundData(new HashSet<Object>(), null));

        assertEquals("Ada", person.getName());
        assertNull(person.getBorn()); // a malformed date is not taken
        assertTrue(person.isActive());
        assertEquals("first programmer", person.getNote());

        // The epoch date is set through setDate, so this time the value is written back to the
        // bean.
        Date date = new Date(0);
        born.setDate(date);
        form.getBoundData(new HashSet<Object>(), null);
        assertEquals(born.getDate(), person.getBorn());
    }

    @Test
    public void aListBoundAgainShowsOnlyTheNewItems() {
        // A list inside a scroll pane with a grid cell position, bound to the members property.
        String xml = "<form id=\"teamForm\"><scrollPane><cell x=\"0\" y=\"0\"/>"
                + "<list id=\"members\" binding=\"members\"><listModel/></list>"
                + "</scrollPane></form>";
        SwingBuilderFactory factory = new SwingBuilderFactory();
        SwingBuilder<?> form = (SwingBuilder<?>) factory.build(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        JList<?> members = (JList<?>) factory.getBuilder("members").getObject();

        form.setBoundData(new Team("Ada", "Charles"), null);
        // Second binding, with a one-member team, so the model must now hold only that member.
        form.setBoundData(new Team("Grace"), null);

        assertEquals(1, members.getModel().getSize());
        assertEquals("Grace", members.getModel().getElementAt(0));
    }

    @Test
    public void aTableBoundAgainShowsOnlyTheNewRows() {
        String xml = "<form id=\"teamForm\"><table id=\"members\" binding=\"members\"><column id=\"name\"/></table></form>";
        SwingBuilderFactory factory = new SwingBuilderFactory();
        SwingBuilder<?> form = (SwingBuilder<?>) factory.build(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        JTable members = (JTable) factory.getBuilder("members").getObject();

        form.setBoundData(new Team("Ada", "Charles"), null);
        form.setBoundData(new Team("Grace"), null);

        // One row means the two rows from the first binding are gone.
        assertEquals(1, members.getRowCount());
    }
}
