/*
 * Runs doInBackground on one new thread, keeps its result, and then calls done on the Swing event
 * thread. The thread field doubles as a status flag: it is non-null while work is pending or
 * running, and null once the work has finished or interrupt was called.
 */
package eu.elnovel.gaia.swing;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
	private Thread thread;
	private Background backgroundRunnable;
	private Done doneRunnable = new Done();
	private Object value; // Return value from "doInBackground" method.

	public SwingWorker() {
		super();
		backgroundRunnable = new Background();
		thread = new Thread(backgroundRunnable);
		} // SwingWorker()

	/**
	 * Starts the worker thread. After interrupt it does nothing, because the field is already
	 * null; a second call on a started thread throws IllegalThreadStateException.
	 */
	public void start() {
		Thread t = thread;
		if (t != null) t.start();
		} // start()

	/**
	 * Blocks until the background thread ends, then returns the stored result. Once interrupt has
	 * been called, it returns the current value at once, which may be null. If the calling thread
	 * is interrupted while waiting, it restores that thread's interrupt flag and returns null.
	 */
	public Object get() {
		while (true) {
			Thread t = thread;
			if (t == null) return getValue();
			try {
				t.join();
				}
			catch (InterruptedException e) { // Interrupted while waiting.
				Thread.currentThread().interrupt();
				return null;
				}
			} // while
		} // get()

	public void interrupt() {
		Thread t = thread;
		if (t != null) {
			// The field is cleared before t.interrupt, so get and start stop treating the work as
			// pending even if the task ignores the interrupt.
			thread = null;
			try { t.interrupt(); }
			catch (Throwable e) { /* do nothing */ }
			};
		} // interrupt()

	protected abstract Object doInBackground();

	protected void done() {}

	private synchronized Object getValue() {
		return value;
		} // getValue()

	private synchronized void setValue(Object value) {
		this.value = value;
		} // setValue(.)

	private class Background implements Runnable {
		@Override
		public void run() {
			try {
				Object val = doInBackground();
				setValue(val);
				}
			finally {
				// Clearing the field in finally lets get return even if doInBackground throws; in
				// that case the exception propagates and done is never scheduled.
				thread = null;
				} // finally
			SwingUtilities.invokeLater(doneRunnable);
			} // run()
		} // Background

	private class Done implements Runnable {
		@Override
		public void run() {
			done();
			} // run()
		} // Done

	} // class SwingWorker
