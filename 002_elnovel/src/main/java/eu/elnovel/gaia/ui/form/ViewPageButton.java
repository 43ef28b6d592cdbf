package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.ui.Font;
import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.event.ActionListener;

/**
 * Button customized for switching pages of viewed objects.
 */
public final class ViewPageButton extends GButton {

	/**
	 * Number witch is shown on the button.
	 */
	private int pageNumber;
	
	/**
	 * If the page button is selected.
	 */
	private boolean selected;
	
	/**
	 * Font used for drawing not selected button.
	 */
	private Font normalFont;
	
	/**
	 * Font used for drawing selected button.
	 */
	private Font selectedFont;
	
	private ActionListener listener;

	/**
	 * Returns number witch is shown on the button
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Set number witch is shown on the button.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		setText(Integer.toString(pageNumber));
	}

	/**
	 * Add a action listener for this button. This overriden method store action listener for button.
	 */
	@Override
	public void addActionListener(ActionListener listener) {
		super.addActionListener(listener);
		this.listener = listener;
	}

	/**
	 * Returns registered action listener. Return null if no listener is added.
	 */
	public ActionListener getActionListener() {
		return this.listener;
	}

	/**
	 * Check if button is selected. It means if button refer to current page
	 * of viewed objects.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Set if the button is current page button.
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		Font font = null;
		if (!selected) {
			font = getNormalFont();
		} else {
			font = getSelectedFont();
		}
		if (font != null) {
			setFont(font);
		}
	}

	/**
	 * Return font which will be used to draw not selected button.
	 */
	public Font getNormalFont() {
		return normalFont;
	}

	/**
	 * Set font which will be used to draw not selected button.
	 */
	public void setNormalFont(Font normalFont) {
		this.normalFont = normalFont;
	}

	/**
	 * Return font which will be used to draw selected button.
	 */
	public Font getSelectedFont() {
		return selectedFont;
	}

	/**
	 * Set font which will be used to draw selected button.
	 */
	public void setSelectedFont(Font selectedFont) {
		this.selectedFont = selectedFont;
	}
}
