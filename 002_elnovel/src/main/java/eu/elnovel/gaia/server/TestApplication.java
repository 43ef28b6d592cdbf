/*
 * Builds a demonstration window from the framework's components when the application starts: a
 * menu bar, a label, a tabbed pane holding a table, a file tree, and a form with a text field,
 * combo box, check boxes, radio buttons and a button. The form is laid out row by row through
 * addToGrid, which shares one GridBagConstraints across calls. Tree nodes wrap files and add a
 * directory's children when explored, and the button's action prints the combo box selection to
 * standard output.
 */
package eu.elnovel.gaia.server;

import eu.elnovel.gaia.ui.Color;
import eu.elnovel.gaia.ui.Component;
import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.GCheckBox;
import eu.elnovel.gaia.ui.GComboBox;
import eu.elnovel.gaia.ui.GFrame;
import eu.elnovel.gaia.ui.GLabel;
import eu.elnovel.gaia.ui.GMenu;
import eu.elnovel.gaia.ui.GMenuBar;
import eu.elnovel.gaia.ui.GMenuItem;
import eu.elnovel.gaia.ui.GPanel;
import eu.elnovel.gaia.ui.GRadioButton;
import eu.elnovel.gaia.ui.GScrollPane;
import eu.elnovel.gaia.ui.GTabbedPane;
import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.GTextField;
import eu.elnovel.gaia.ui.GTree;
import eu.elnovel.gaia.ui.button.ButtonGroup;
import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.ui.event.ActionEvent;
import eu.elnovel.gaia.ui.layout.BorderLayout;
import eu.elnovel.gaia.ui.layout.GridBagConstraints;
import eu.elnovel.gaia.ui.layout.GridBagLayout;
import eu.elnovel.gaia.ui.tree.TreeNode;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class TestApplication extends Application {
   
   /**
    * Of these fields, only combo is read outside start, by the button's action.
    */
   private GTextField textField;
   private GTree tree;
   private GTabbedPane tabbedPane;
   private GCheckBox cb1;
   private GCheckBox cb2;
   private GCheckBox cb3;
   private GRadioButton r1;
   private GRadioButton r2;
   private GRadioButton r3;
   private GTable table;
   private GComboBox combo;
   
   protected void start() {
      GFrame f = new GFrame();

      // Children are placed by region names passed as the second argument to add.
      f.setLayout(new BorderLayout());
      
      // The menu items are created from plain labels, with no actions attached.
      GMenuBar menuBar = new GMenuBar();
      GMenu menu = new GMenu("File");
      menu.add(new GMenuItem("Open"));
      menu.add(new GMenuItem("New"));
      menu.add(new GMenuItem("Close"));
      menu.addSeparator();
      menu.add(new GMenuItem("Exit"));
      menuBar.add(menu);
      menu = new GMenu("Edit");
      menu.add(new GMenuItem("Find"));
      menu.add(new GMenuItem("Replace"));
      menuBar.add(menu);
      menu = new GMenu("Help");
      menu.add(new GMenuItem("Welcome"));
      menu.addSeparator();
      menu.add(new GMenuItem("About"));
      menuBar.add(menu);
      f.setMenuBar(menuBar);
      
      GLabel label = new GLabel();
      label.setText("toto je sever");
      label.setForeground(Color.BLUE);
      f.add(label,"NORTH");
      
      // Each row supplies a string, a boolean and a double for the three columns.
      table = new GTable();
      
      table.addColumn("Prvy");
      table.addColumn("Druhy");
      table.addColumn("Treti");
      table.addRow(new Object[] { "1", true, 10.0 });
      table.addRow(new Object[] { "2", false, 20.3569 });
      table.addRow(new Object[] { "3", true, 30.7894564234568 });
      table.addRow(new Object[] { "4", true, 40.11 });
      table.addRow(new Object[] { "5", false, 50.12 });
      
      tabbedPane = new GTabbedPane();
      tabbedPane.addTab("Prva zalozka", new GLabel("Halo, prvy tab"));
      tabbedPane.addTab("Druha zalozka", new GScrollPane(table));
      f.add(tabbedPane,"CENTER");
      
      tree = new GTree();
      // The root wraps a fixed directory path; if that path is not a directory, the root is not
      // explorable.
      Node root = new Node(new File("d:/java5"));
      tree.setRootNode(root);
      GScrollPane sp = new GScrollPane();
      sp.add(tree);
      f.add(sp,"WEST");
      
      // Column 0 holds right-aligned captions and column 1 left-aligned controls, one row per
      // addToGrid call; a caption of a single space gives an empty spacer row.
      GPanel p = new GPanel();
      p.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      addToGrid("Text field:", null, p, gbc);
      textField = new GTextField();
      textField.setColumns(20);
      addToGrid(null, textField, p, gbc);
      addToGrid(" ", null, p, gbc);
      addToGrid("Combo box:", null, p, gbc);
      combo = new GComboBox(new String[] {
         "prva polozka",
         "druha",
         "tretia polozka"
      });
      addToGrid(null, combo, p, gbc);
      // Starts with no item selected, so pressing the button before choosing one prints null.
      combo.setSelectedObject(null);
      addToGrid(" ", null, p, gbc);
      addToGrid("CheckBoxes:", null, p, gbc);
      cb1 = new GCheckBox("chk1");
      addToGrid(null, cb1, p, gbc);
      cb2 = new GCheckBox("chk2");
      cb2.setSelected(true);
      addToGrid(null, cb2, p, gbc);
      cb3 = new GCheckBox("chk3");
      addToGrid(null, cb3, p, gbc);
      addToGrid(" ", null, p, gbc);
      addToGrid("RadioButtons:", null, p, gbc);
      // The three radio buttons share one group, and rb2 starts selected.
      ButtonGroup bg = new ButtonGroup();
      r1 = new GRadioButton("rb1");
      bg.add(r1);
      addToGrid(null, r1, p, gbc);
      r2 = new GRadioButton("rb2");
      r2.setSelected(true);
      bg.add(r2);
      addToGrid(null, r2, p, gbc);
      r3 = new GRadioButton("rb3");
      bg.add(r3);
      addToGrid(null, r3, p, gbc);
      addToGrid(" ", null, p, gbc);
      CheckboxAction action = new CheckboxAction();
      GButton button = new GButton(action);
      // Caption and button land on the same row because both are passed in one call.
      addToGrid("Button:", button, p, gbc);
      f.add(p,"SOUTH");

      f.setVisible(true);
   }
   
   /**
    * Mutates the shared constraints: x and anchor are set per cell, and y advances after every
    * call, even when both arguments are null, so the order of calls fixes the row order. For
    * example, after three calls, the next call places its cells in row 3.
    */
   private void addToGrid(String text, Component component, GPanel panel, 
      GridBagConstraints gbc) {
      
      if (text != null) {
         GLabel label = new GLabel();
         label.setText(text);
         gbc.x = 0;
         gbc.anchor = "east";
         panel.add(label, gbc);
      }
      if (component != null) {
         gbc.x = 1;
         gbc.anchor = "west";
         panel.add(component, gbc);
      }
      gbc.y++;
   }
   
   /**
    * Prints a notice of the press and the combo box's current selection to standard output.
    */
   private class CheckboxAction extends Action {
      
      public CheckboxAction() {
         setText("Tlacitko");
         setImmediately(true);
      }
      
      public void actionPerformed(ActionEvent event) {
         System.out.println("Button 'Tlacitko' pressed");
         System.out.println("\tComboBox: " + combo.getSelectedObject());
      }
   }
   
   /**
    * Tree node over a file: directories are explorable, and plain files are not.
    */
   private class Node extends TreeNode {
      
      public Node(File file) {
         if (file.isDirectory()) {
            setExplorable(true);
         }
         else {
            setExplorable(false);
         }
         setData(file);
      }
      
      /**
       * Returns the file's name instead of the File, so code that needs the File itself calls
       * super.getData(), as explore does.
       */
      public Object getData() {
         File file = (File) super.getData();
         return file.getName();
      }
      
      public void explore() {
         File file = (File) super.getData();
         System.out.println("TestApplication.explore: " + getData().toString());
         if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and then no children are added.
            File[] files = file.listFiles();
            if (files != null) {
               // Directories sort before files, then entries are ordered by name with
               // String.compareTo, which is case-sensitive; a directory named b therefore precedes
               // a file named a.txt.
               Arrays.sort(files, new Comparator<File>() {
                  public int compare(File f1, File f2) {
                     if (f1.isDirectory() && f2.isFile()) {
                        return -1;
                     }
                     if (f1.isFile() && f2.isDirectory()) {
                        return 1;
                     }
                     return f1.getName().compareTo(f2.getName());
                  }
               });
               for (int i = 0; i < files.length; i++) {
                  Node child = new Node(files[i]);
                  addChildNode(child);
                  System.out.println("      adding child " + files[i].getName());
               }
            }
         }
      }
   }
}
