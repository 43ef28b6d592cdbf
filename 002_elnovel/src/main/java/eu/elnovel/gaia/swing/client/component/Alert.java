/*
 * Shows a modal message dialog with up to three buttons. The server sets it up through invoke and
 * finishes with "show". Until showDialog builds the panels, each setting only lands in a field, so
 * every setter must arrive before show. Pressing a button or closing the window leads to
 * closeDialog. That method disposes the dialog once, sends the pressed button's index (or -1) to
 * the server, and then starts a round trip through the client singleton.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Acts as both the component and its own support: the superclass gets null, and getSwingComponent
 * returns this object.
 */
public class Alert extends SwingSupport<Alert> implements SwingComponent {
    private String title;
    private String message;
    private Icon icon;
    /**
     * Slot 0 holds the first button and slot 2 the third; the button array is filled only when the
     * dialog is shown.
     */
    private String buttonText[] = new String[3];
    private JButton button[] = new JButton[3];
    /**
     * Starts at 0, so the first button is the default unless the server sends another index.
     */
    private int defaultButton;

    private JDialog dialog;
    private Listener listener;

    /**
     * Set by the first closeDialog call so that any later call returns at once.
     */
    private boolean closed;

    public Alert() {
        super(null);
    }
    
    @Override
    public Alert getSwingComponent() {
        return this;
    }

    public Alert getSupport() {
        return this;
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        if ("setTitle".equals(methodName)) {
            this.title = getStringArgument(arguments);
        } else if ("setIcon".equals(methodName)) {
            this.icon = (Icon)arguments[0];
        } else if ("setMessage".equals(methodName)) {
            this.message = getStringArgument(arguments);
        } else if ("setFirstButtonText".equals(methodName)) {
            this.buttonText[0] = getStringArgument(arguments);
        } else if ("setSecondButtonText".equals(methodName)) {
            this.buttonText[1] = getStringArgument(arguments);
        } else if ("setThirdButtonText".equals(methodName)) {
            this.buttonText[2] = getStringArgument(arguments);
        } else if ("setDefaultButton".equals(methodName)) {
            this.defaultButton = getIntArgument(arguments);
        } else if ("show".equals(methodName)) {
            showDialog();
        } else {
            super.invoke(methodName, arguments);
        }
    }

    private void showDialog() {
        // A fresh listener is created on each show, and it is wired to both the buttons and the
        // window.
        listener = new Listener();

        JPanel rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout());

        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
            iconLabel.setVerticalAlignment(JLabel.TOP);
            rootPanel.add(iconLabel, BorderLayout.WEST);
        }

        rootPanel.add(new JLabel(message), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        {
            buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            // Buttons are made only for the leading non-null texts: if only the third text is set,
            // the loop breaks at i = 0 and the dialog has no buttons.
            for (int i = 0; i < 3; ++i) {
                String text = buttonText[i];
                if (text == null) {
                    break;
                }
                JButton b = new JButton();
                b.setText(text);
                b.addActionListener(listener);
                button[i] = b;
                buttonPanel.add(b);
                if (i == defaultButton) {
                    b.setDefaultCapable(true);
                }
            }
        }
        rootPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Modal with no owner frame; the cast picks the Frame constructor overload.
        dialog = new JDialog((Frame)null, title, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // An index outside 0 to 2, such as -1, leaves the dialog without a default button.
        if (defaultButton >= 0 && defaultButton < 3) {
            dialog.getRootPane().setDefaultButton(button[defaultButton]);
        }
        dialog.setComponentOrientation(rootPanel.getComponentOrientation());
        dialog.addWindowListener(listener);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(rootPanel, BorderLayout.CENTER);

        dialog.setResizable(false);
        dialog.pack();
        dialog.setLocationRelativeTo(null);

        // Showing is deferred because setVisible on a modal dialog blocks, so showDialog and
        // invoke return before that happens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Alert.this.dialog.setVisible(true);
            }
        });
    }

    /**
     * Clicking a button disposes the dialog, and disposal then fires windowClosed, which calls
     * this again with -1. Without the closed guard, the server would get a second result.
     */
    private void closeDialog(int button) {
        if (closed) {
            // Use only once!
            return;
        }
        closed = true;
        dialog.setVisible(false);
        dialog.dispose();

        // For example, pressing the second button sends 1, and closing the window sends -1.
        invokeOnServer(this, "processResult", new Object[]{new Integer(button)});
        UiSwingClient.getInstance().talkToServer();
    }

    
    private class Listener extends WindowAdapter implements ActionListener {
        @Override
        public void windowClosed(WindowEvent e) {
            // -1 means the dialog was closed without pressing a button
            closeDialog(-1);
        }
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            // Finds the clicked button by identity; empty slots hold null and never match.
            for (int i = 0; i < 3; ++i) {
                if (button[i] == source) {
                    closeDialog(i);
                    break;
                }
            }
        }
    }
}
