/*
 * Demo that shows a file system tree in a JTreeTable with name, size and modified-date columns.
 * FileNode loads its children from disk when it is explored, and Model maps each column to a value
 * from the node's File.
 */
package eu.elnovel.gaia.swing;

import java.io.File;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class Test {

	private static class Model extends TreeTableModel {

		public Model(FileNode root) {
			super(root, new String[]{"File", "Size", "Modified"});
			} // Model(.)

		public Object getValueAt(TreeTableNode node, int column) {
			Object result = null;
			FileNode fileNode = (FileNode) node;
			File file = fileNode.getFile();

			switch(column) {
				// Column 0 returns the node itself, so the tree column shows its toString, which
				// is the file name.
				case 0: result = fileNode;
					break;
				case 1: result = new Long(file.length());
					break;
				case 2: result = new Date(file.lastModified());
					break;
				} // switch

			return result;
			} // getValueAt(.)

		} // Model

	/**
	 * Each node wraps one File. Directories can be explored, and ordinary files are always leaves.
	 */
	private static class FileNode extends TreeTableNode {

		private File file;

		public FileNode(File file) {
			super();
			setUserObject(file);
			this.file = file;
			} // FileNode(.)

		public File getFile() { return file; }

		public Object getValueAt(int column) {
			return file;
			}

		public boolean isLeaf() {
			if (file.isFile()) return true;
			// An unexplored directory has no children yet, so its leaf status comes from the base
			// class.
			return super.isLeaf();
			} // isLeaf()

		public boolean isExplorable() {
			return file.isDirectory();
			} // isExplorable()

		protected void exploreImpl() {
			File[] files = file.listFiles();
			// listFiles returns null when the path is not a readable directory, and then the node
			// gets no children.
			if (files == null) return;
			// Directories first, then files.
			for (File f:files) {
				if (f.isDirectory()) {
					FileNode node = new FileNode(f);
					add(node);
					}
				} // for(final File f:files)
			for (File f:files) {
				if (f.isFile()) {
					FileNode node = new FileNode(f);
					add(node);
					}
				} // for(final File f:files)
			} // exploreImpl()

		public String toString() {
			return file.getName();
			} // toString()

		} // FileNode

	/**
	 * If the system look and feel cannot be set, the exception is ignored and the default look and
	 * feel is used.
	 */
	public static void main(String[] args) {
		try {
			String plaf = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(plaf);
			}
		catch (Exception e) {}

		// Create FileNode:
		FileNode root = new FileNode(new File("c:/"));
		// Explores the root before building the model, so the model's own setRoot check finds it
		// already explored and does not explore it again.
		root.explore();
		Model model = new Model(root);
		JTreeTable component = new JTreeTable(model);

		// Create JFrame:
		JFrame frame = new JFrame("Directories Tree");
		frame.getContentPane().add(new JScrollPane(component));
		frame.pack();
		frame.setVisible(true);
		} // main(.)

	} // class Test
