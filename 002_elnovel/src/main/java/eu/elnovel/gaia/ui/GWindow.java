/*
 * Abstract top-level window container holding an owner window, a title and flags for stacking,
 * resizing and decoration. Each setter stores its value and passes it to methodInvoked. setSize,
 * pack and dispose keep no state here and only pass the call on.
 */
package eu.elnovel.gaia.ui;

public abstract class GWindow extends Container
{
    private GWindow owner;
    private boolean alwaysOnTop;
    private boolean resizable;
    private boolean undecorated;
    private String title;

    public GWindow()
    {
        this(null);
    }

    /**
     * The owner is fixed at construction. The no-argument constructor passes null, and
     * methodInvoked receives the owner either way.
     */
    public GWindow(GWindow owner)
    {
        this.owner = owner;
        methodInvoked("setOwner", owner);
    }

    public GWindow getOwner()
    {
        return owner;
    }

    public boolean isAlwaysOnTop()
    {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop)
    {
        this.alwaysOnTop = alwaysOnTop;
        methodInvoked("setAlwaysOnTop", alwaysOnTop);
    }

    public boolean isResizable()
    {
        return resizable;
    }

    public void setResizable(boolean resizable)
    {
        this.resizable = resizable;
        methodInvoked("setResizable", resizable);
    }

    public boolean isUndecorated()
    {
        return undecorated;
    }

    public void setUndecorated(boolean undecorated)
    {
        this.undecorated = undecorated;
        methodInvoked("setUndecorated", undecorated);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        methodInvoked("setTitle", title);
    }

    public void setSize(int width, int height)
    {
        methodInvoked("setSize", width, height);
    }

    public void pack()
    {
        methodInvoked("pack");
    }

    public void dispose()
    {
        methodInvoked("dispose");
    }
}
