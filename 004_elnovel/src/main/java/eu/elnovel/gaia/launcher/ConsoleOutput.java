package eu.elnovel.gaia.launcher;

/**
 * The 'abstract' (no-visual) mediator.
 *
 * It is depending on implementation to indicate step change and step text.
 */
public class ConsoleOutput implements ProgressMediator {

    /** Maximum steps (0 == unknown) */
    private int stepCount;
    /** Number of current step */
    private int progressStep;
    /** The short description of current progress */
    private String progressText;

    @Override
    public int getProgressRange() {
        return stepCount;
    }

    @Override
    public void setProgressRange(int count) {
        stepCount = count;
    }

    @Override
    public int getProgressStep() {
        return progressStep;
    }

    @Override
    public void setProgressStep(int step) {
        progressStep = step;
    }

    @Override
    public String getProgressText() {
        return progressText;
    }

    @Override
    public void setProgressText(String text) {
        if (text == null) {
            return;
        }
        if (text.equals(progressText)) {
            return;
        }
        progressText = text;
        System.out.println(text);
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public void close() {
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.setProgressMediator(null);
        }
    }
}
