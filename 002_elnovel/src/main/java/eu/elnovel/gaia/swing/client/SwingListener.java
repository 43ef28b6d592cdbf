package eu.elnovel.gaia.swing.client;

/**
 * Every swing listener has an immediately flag, which means that the update will be
 * immediately sent to server.
 * 
 */
public abstract class SwingListener {

  private boolean immediately;

  public SwingListener() {
    setImmediately(false);
  }

  public boolean isImmediately() {
    return immediately;
  }

  public void setImmediately(boolean immediately) {
    this.immediately = immediately;
  }

  protected void invokeOnServer(Object swingComponent, String methodName, Object[] arguments) {
    UiSwingClient.getInstance().addUpdate(swingComponent, methodName, arguments, false);
    if (isImmediately()) {
      UiSwingClient.getInstance().talkToServer();
    }
  }
}
