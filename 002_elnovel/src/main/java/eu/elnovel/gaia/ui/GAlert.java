/*
 * Builds a modal alert on the server side, sends its settings to the client and later routes the
 * chosen button to a method on a caller-supplied object. Every setter is refused once show() has
 * run. Titles and button labels are looked up as resource keys. show() resolves up to three method
 * names by reflection, packs the buttons, clamps the default index and forwards each property
 * through methodInvoked, ending with "show". processResult then maps the returned index to the
 * stored method and invokes it.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.test.Assert;
import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;

/**
 * Wrapper class for modal JOptionPane or other modal window implemented on client side.
 */
public class GAlert extends UiObject {
    /**
     * Button label keys; setters pass them through localizeText, so they become localized strings
     * when the resources hold an entry.
     */
    public static final String OK = "alert.ok";
    public static final String CANCEL = "alert.cancel";
    public static final String YES = "alert.yes";
    public static final String NO = "alert.no";

    /**
     * Title keys used by the factory methods, resolved the same way as button labels.
     */
    public static final String ERROR_TITLE = "alert.error";
    public static final String WARNING_TITLE = "alert.warning";
    public static final String MESSAGE_TITLE = "alert.message";
    public static final String CONFIRM_TITLE = "alert.confirm";

    /**
     * Shared icon instances assigned by the matching factory methods.
     */
    public static final Icon ERROR_ICON = new Icon("/eu/elnovel/gaia/ui/windows_error.png");
    public static final Icon WARNING_ICON = new Icon("/eu/elnovel/gaia/ui/windows_warning.png");
    public static final Icon MESSAGE_ICON = new Icon("/eu/elnovel/gaia/ui/windows_info.png");
    public static final Icon CONFIRM_ICON = new Icon("/eu/elnovel/gaia/ui/windows_question.png");

    private String title;
    private String message;
    private Icon icon;
    private String firstButtonText;
    private String secondButtonText;
    private String thirdButtonText;
    /**
     * Index of the default button; show() clamps it into 0..buttonCount-1.
     */
    private int defaultButton;

    /**
     * Object whose no-argument methods are called reflectively; it is set by show() and used by
     * processResult.
     */
    private Object service;
    /**
     * Methods resolved in show(), indexed by button position; a null entry means that button
     * triggers nothing.
     */
    private Method method1;
    private Method method2;
    private Method method3;
    /**
     * Set by show(); once true, checkShown makes every setter throw, and a second show() call
     * throws too.
     */
    private boolean shown;

    @Override
    public String getClassName() {
        return GAlert.class.getName();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = localizeText(title);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        checkShown();
        this.message = message;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        checkShown();
        this.icon = icon;
    }

    public String getFirstButtonText() {
        return firstButtonText;
    }

    public void setFirstButtonText(String firstButtonText) {
        // The first button is mandatory, so a null label is rejected here, and again in show() if
        // it was never set.
        if (firstButtonText == null) {
            throw new RuntimeException("Not null text required for first button");
        }
        this.firstButtonText = localizeText(firstButtonText);
    }

    public String getSecondButtonText() {
        return secondButtonText;
    }

    public void setSecondButtonText(String secondButtonText) {
        this.secondButtonText = localizeText(secondButtonText);
    }

    public String getThirdButtonText() {
        return thirdButtonText;
    }

    public void setThirdButtonText(String thirdButtonText) {
        this.thirdButtonText = localizeText(thirdButtonText);
    }

    /**
     * Treats the text as a key in the application class's resources and returns the localized
     * value, or the text unchanged when no entry is found or it is null. Because it calls
     * checkShown, the title and button setters are also locked after show().
     */
    private String localizeText(String message) {
        checkShown();
        if (message != null) {
            Application application = getApplication();
            Resources resources = application.getResources(application.getClass());
            String localized = resources.getString(message);
            if (localized != null) {
                message = localized;
            }
        }
        return message;
    }

    public int getDefaultButton() {
        return defaultButton;
    }

    public void setDefaultButton(int defaultButton) {
        checkShown();
        this.defaultButton = defaultButton;
    }

    private void checkShown() {
        if (shown) {
            throw new RuntimeException("You cannot change GAlert parameters when processed show()");
        }
    }

    /**
     * Method names may be null, which leaves that button without an action; a name that cannot be
     * found on service throws.
     */
    public void show(Object service, String method1, String method2, String method3) {
        if (shown) {
            throw new RuntimeException("You cannot call show() when processed show()");
        }
        Assert.notNull(service, "Argument 'service' cannot be null");
        // service must be assigned before findMethod, which looks names up on it; if a lookup
        // throws, shown is still false and the alert stays editable.
        this.service = service;
        this.method1 = findMethod(method1);
        this.method2 = findMethod(method2);
        this.method3 = findMethod(method3);
        shown = true;
        int buttonCount = 0;
        if (firstButtonText == null) {
            throw new RuntimeException("Not null text required for first button");
        }
        buttonCount++;
        if (secondButtonText != null) {
            buttonCount++;
        }
        // A third label without a second is moved into the second slot along with its method. For
        // example, labels "Yes", null, "Cancel" with methods a, null, c become "Yes", "Cancel"
        // with a, c and a count of 2.
        if (thirdButtonText != null) {
            if (secondButtonText == null) {
                secondButtonText = thirdButtonText;
                thirdButtonText = null;
                this.method2 = this.method3;
                this.method3 = null;
            } else {
                buttonCount++;
            }
        }
        // Clamps the default index to the buttons actually present. With 3 buttons, 5 becomes 2
        // and -1 becomes 0; with one button, any value becomes 0.
        if (defaultButton < 0) {
            defaultButton = 0;
        } else if (defaultButton > buttonCount - 1) {
            defaultButton = buttonCount - 1;
        }

        // Properties are forwarded first and "show" last, so every value is sent before the
        // display call.
        methodInvoked("setTitle", title);
        methodInvoked("setIcon", icon);
        methodInvoked("setMessage", message);
        methodInvoked("setFirstButtonText", firstButtonText);
        if (secondButtonText != null) {
            methodInvoked("setSecondButtonText", secondButtonText);
        }
        if (thirdButtonText != null) {
            methodInvoked("setThirdButtonText", thirdButtonText);
        }
        methodInvoked("setDefaultButton", defaultButton);

        methodInvoked("show");
    }

    private Method findMethod(String name) {
        if (name == null) {
            return null;
        }
        Method method = Reflection.getMethod(name, service);
        if (method == null) {
            throw new RuntimeException("No method " + name + "() declared in " + service.getClass().getName());
        }
        return method;
    }

    /**
     * Results 0 to 2 select the method at that position. Any other value falls back to the last
     * button present: method3 when a third label exists, else method2 when a second exists, else
     * method1. For example, a confirm alert receiving 7 runs its cancel method.
     */
    public void processResult(int result) {
        Method method = null;
        switch (result) {
            case 0:
                method = method1;
                break;

            case 1:
                method = method2;
                break;

            case 2:
                method = method3;
                break;

            default:
                if (thirdButtonText != null) {
                    method = method3;
                } else if (secondButtonText != null) {
                    method = method2;
                } else {
                    method = method1;
                }
                break;
        }
        // Nothing is invoked when no method name was given for the chosen button.
        if (method != null) {
            Reflection.invoke(method, service);
        }
    }

    /**
     * The title and label keys are localized in the setters, while the message is stored as given,
     * without lookup.
     */
    public static GAlert createErrorAlert(String message) {
        GAlert alert = new GAlert();
        alert.setTitle(ERROR_TITLE);
        alert.setIcon(ERROR_ICON);
        alert.setMessage(message);
        alert.setFirstButtonText(OK);
        return alert;
    }

    public static GAlert createWarningAlert(String message) {
        GAlert alert = new GAlert();
        alert.setTitle(WARNING_TITLE);
        alert.setIcon(WARNING_ICON);
        alert.setMessage(message);
        alert.setFirstButtonText(OK);
        return alert;
    }

    public static GAlert createMessageAlert(String message) {
        GAlert alert = new GAlert();
        alert.setTitle(MESSAGE_TITLE);
        alert.setIcon(MESSAGE_ICON);
        alert.setMessage(message);
        alert.setFirstButtonText(OK);
        return alert;
    }

    /**
     * Three buttons in the order yes, no, cancel; the caller's show() method names must follow the
     * same order.
     */
    public static GAlert createConfirmAlert(String message) {
        GAlert alert = new GAlert();
        alert.setTitle(CONFIRM_TITLE);
        alert.setIcon(CONFIRM_ICON);
        alert.setMessage(message);
        alert.setFirstButtonText(YES);
        alert.setSecondButtonText(NO);
        alert.setThirdButtonText(CANCEL);
        return alert;
    }
}
