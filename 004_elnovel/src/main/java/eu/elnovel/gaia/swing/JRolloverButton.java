package eu.elnovel.gaia.swing;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tool bar button that shows its border and background only while the mouse is over it.
 */
public class JRolloverButton extends JButton {

	public JRolloverButton(Action action) {
		super(action);
		setRolloverEnabled(true);
		setFocusable(false);
		showRollover(false);
		getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				showRollover(getModel().isRollover() && isEnabled());
			}
		});
	}

	private void showRollover(boolean rollover) {
		setBorderPainted(rollover);
		setContentAreaFilled(rollover);
	}
}
