/*
 * Keeps a Swing text component and its server-side counterpart in step in both directions. Server
 * commands arriving through invoke set the text or the editable flag. Local document edits are
 * sent back as a "setText" call. Both directions share the cached text field. A server value is
 * stored there and then written into the component while the document events it fires are ignored,
 * so nothing is sent back.
 */
package eu.elnovel.gaia.swing.client.text;

import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.util.Objects;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class AbstractTextComponentSupport<T extends JTextComponent> extends SwingSupport<T>{
	
	DocumentListener changeListener = new TextListener();
	private String text;
	private boolean editable;
	private boolean settingFromServer;

	public AbstractTextComponentSupport(T swingComp) {
		super(swingComp);
		
		changeListener = new TextListener();
		swingComp.getDocument().addDocumentListener(changeListener);
	}
	@Override
	public void invoke(String method, Object[] parameters) {
		T comp = getSwingComponent();
		if ("setText".equals(method)) {
			text = (String) parameters[0];
			settingFromServer = true;
			try {
				setTextToComponent(comp, text);
			} finally {
				settingFromServer = false;
			}
		} else if ("setEditable".equals(method)) {
			editable = (boolean) parameters[0];
			if(editable!=comp.isEditable()) {
				comp.setEditable(editable);
			}
		} else {
			super.invoke(method, parameters);
		}
	}
	protected String getTextFromComponent(JTextComponent comp) {
		return comp.getText();
	}

    protected void setTextToComponent(JTextComponent comp, String text) {
        // Calling setText with an equal value is skipped, so no remove and insert events are fired
        // for an unchanged text.
        if (!Objects.equals(text, comp.getText())) {
            comp.setText(text);
        }
    }

    private class TextListener extends SwingListener implements DocumentListener{

		@Override
		public void changedUpdate(DocumentEvent e) {
			changed(e);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			changed(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changed(e);
		}

		private void changed(DocumentEvent e) {
			if (settingFromServer) {
				return;
			}
			JTextComponent comp = AbstractTextComponentSupport.this.getSwingComponent();
			String newText = getTextFromComponent(comp);
			// A single setText fires a remove and then an insert; only events that leave the text
			// different from the cache are reported.
			if(!Objects.equals(text, newText)) {
				text = newText;
				invokeOnServer(comp, "setText", new Object[] {text});
			}
		}
	}
}
