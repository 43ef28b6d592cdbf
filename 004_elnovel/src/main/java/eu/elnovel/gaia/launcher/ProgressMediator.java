package eu.elnovel.gaia.launcher;

/**
 * An interface, a mediator for showing progress, i.e. step status and step description. Back-ground logic
 * put information thru this interface toward implementation.
 *
 * It is depending on implementation to indicate step change and step text.
 */
public interface ProgressMediator {

    public int getProgressRange();

    public void setProgressRange(int count);

    public int getProgressStep();

    public void setProgressStep(int step);

    public String getProgressText();

    public void setProgressText(String text);

    public boolean isInterrupted();

    public void close();
}
