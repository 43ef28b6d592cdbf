/*
 * Shows the launcher's splash image centred on screen with a progress bar below it, and serves as
 * the progress mediator by mirroring range, step and text into that bar. The constructor builds
 * the content, packs, centres and shows the window at once. The image is read from the launcher's
 * splash image file through a chain of file and classpath lookups. Closing hides and disposes the
 * window and clears the launcher's mediator.
 */
package eu.elnovel.gaia.launcher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class SplashScreen extends JWindow implements ProgressMediator {

	private JProgressBar progressBar;

	/** Maximum steps (0 == unknown) */
	private int progressStepCount;
	/** Number of current step */
	private int progressStep;
	/** The short description of current progress */
	private String progressText;

	protected SplashScreen() {
		try {
			// apply look & feel of the same as OS on which is running app
			String plaf = UIManager.getSystemLookAndFeelClassName();
			// If the system look and feel cannot be applied, the error is ignored and the default
			// look and feel stays.
			UIManager.setLookAndFeel(plaf);
		} catch (Exception e) {
			;
		}
		build();
		pack();
		int width = getWidth();
		int height = getHeight();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring example: on a 1920x1080 screen a 400x300 window gets x = 760 and y = 390.
		int x = (screen.width - width) / 2;
		int y = (screen.height - height) / 2;
		setBounds(x, y, width, height);
		setVisible(true);
	}

	protected void build() {
		// Null when there is no launcher instance or no splash file set; the window then holds
		// only the progress bar.
		byte[] image = getImage();
		if (image != null) {
			getContentPane().add(getImageComponent(image), BorderLayout.CENTER);
		}
		JProgressBar bar = new JProgressBar();
		bar.setStringPainted(true);
		getContentPane().add(bar, BorderLayout.SOUTH);
		setProgressBar(bar);
	}

	protected Component getImageComponent(byte[] image) {
		return new JLabel(new ImageIcon(image));
	}

	protected byte[] getImage() {
		Launcher launcher = Launcher.getInstance();
		if (launcher == null) {
			return null;
		}
		File file = launcher.splashScreenImageFile;
		if (file == null) {
			return null;
		}
		return getImage(file.getAbsolutePath());
	}

	/**
	 * Lookup order: the launcher's getFile, which tries the working directory and then the JAR's
	 * directory, with its errors swallowed; then a plain file; then a classpath resource; then the
	 * same resource with its leading slash added or removed. Throws if nothing is found.
	 */
	protected byte[] getImage(String name) {
		InputStream is = null;
		try {
			Launcher launcher = Launcher.getInstance();
			if (launcher != null) {
				try {
					File file = launcher.getFile(name);
					if (file.exists() && file.isFile()) {
						is = new FileInputStream(file);
					}
				} catch (Exception t) {
					;
				}
			}
			if (is == null) {
				File file = new File(name);
				if (file.exists() && file.isFile()) {
					is = new FileInputStream(file);
				} else {
					is = getClass().getResourceAsStream(name);
					if (is == null) {
						String pName = null;
						if (name.startsWith("/")) {
							pName = name.substring(1);
						} else {
							pName = "/" + name;
						}
						is = getClass().getResourceAsStream(pName);
					}
				}
			}
			if (is != null) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int size, total = 0;
				// The loop ends when read returns -1 at end of stream.
				while ((size = is.read(buffer)) > 0) {
					total += size;
					os.write(buffer, 0, size);
				}
				return os.toByteArray();
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot load image from " + name, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					;
				}
			}
		}
		throw new RuntimeException("Cannot find image file " + name);
	}

	protected void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
		// Values stored before the bar existed are copied into it only when a positive range is
		// known.
		if (progressStepCount > 0) {
			progressBar.setMaximum(progressStepCount);
			progressBar.setValue(progressStep);
			if (progressText != null) {
				progressBar.setString(progressText);
			}
		}
	}

	protected JProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public int getProgressRange() {
		return progressStepCount;
	}

	@Override
	public void setProgressRange(int count) {
		progressStepCount = count;
		if (progressBar != null) {
			// Steps run from 0 to count - 1, so for a count of 5 the maximum is 4.
			progressBar.setMaximum(count - 1);
		}
	}

	@Override
	public int getProgressStep() {
		return progressStep;
	}

	@Override
	public void setProgressStep(int step) {
		// Clamps to the last step: with a range of 5, step 7 becomes 4. A range of 0 means
		// unknown, so no clamping is done.
		if (progressStepCount > 0 && step >= progressStepCount) {
			step = progressStepCount - 1;
		}
		progressStep = step;
		if (progressBar != null) {
			progressBar.setValue(step);
		}
	}

	@Override
	public String getProgressText() {
		return progressText;
	}

	@Override
	public void setProgressText(String text) {
		progressText = text;
		if (progressBar != null) {
			progressBar.setString(text);
		}
	}

	@Override
	public boolean isInterrupted() {
		return false;
	}

	@Override
	public void close() {
		setVisible(false);
		dispose();
		Launcher launcher = Launcher.getInstance();
		if (launcher != null) {
			launcher.setProgressMediator(null);
		}
	}

}
