package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * The combo box which shows undecorated horizontal line under the items with
 * the specified indexes.
 * 
 *
 */
public class JComboBoxWithSeparator extends JComboBox {

	private int[] separatorsAfter;

	/**
	 * Default constructor.
	 */
	
	public JComboBoxWithSeparator() {
		super();
	}

	/**
	 * Constructor.
	 * @param items         Initial list of items.
	 */	
	public JComboBoxWithSeparator(Object[] items) {
		super(items);		
	}

	/**
	 * Constructor.
	 * @param items         Initial list of items.
	 */	
	public JComboBoxWithSeparator(Vector<?> items) {
		super(items);		
	}

	/**
	 * Constructor.
	 * @param model         The model with initial items.
	 */	
	public JComboBoxWithSeparator(ComboBoxModel model) {
		super(model);		
	}

	/**
	 * Method overriden from parent class; wraps the renderer to paint the separators.
	 * @param renderer      List cell renderer.
	 */		
	public void setRenderer(ListCellRenderer renderer) {
		SeparatorRenderer sr = new SeparatorRenderer(renderer);
		super.setRenderer(sr);
	}

	/**
	 * Defines the separators positions.
	 * @param indexes         Position indexes.
	 */		
	public void setSeparatorsAfter(int[] indexes) {
		this.separatorsAfter = indexes;
	}	
	
	
	/**
	 * Renderer implementation with custom separators.
	 *
	 */
	private class SeparatorRenderer implements ListCellRenderer {

		private ListCellRenderer delegate;
		private JPanel separatorPanel = new JPanel(new BorderLayout());
		private JSeparator separator = new JSeparator();

		public SeparatorRenderer(ListCellRenderer delegate) {
			this.delegate = delegate;
		}

		/*
		 * This method finds the Component that should be used to paint the
		 * separator.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, 
				boolean cellHasFocus) {
			Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if ((index != -1) && (separatorsAfter != null)) {
				for (int i = 0; i < separatorsAfter.length; i++) {
					if (separatorsAfter[i] == index) {
						separatorPanel.removeAll();
						separatorPanel.add(comp, BorderLayout.CENTER);
						separatorPanel.add(separator, BorderLayout.SOUTH);
						comp = separatorPanel;
					}
				}
				return comp;
			}
			else {
				return comp;
			}
		}

	}

}
