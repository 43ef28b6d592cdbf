package eu.elnovel.gantt.chart;

/**
 * Politika zoomu urcuje jednotlive urovne zoomu, rozsah v akom sa prehlada cas
 */
public interface ZoomPolicy {

	/**
	 * Pocet urovni zoomu
	 */
	public int getStepCount();

	/**
	 * Krok hlavnej osi v casovej jednotke
	 * @param level uroven zoomu - level
	 */
	public TimeUnit getMajorStep(int level);

	/**
	 * Krok vedlajsej osi v casovej jednotke
	 * @param level uroven zoomu - level
	 */
	public TimeUnit getMinorStep(int level);
	
	/**
	 * Sirka policka spanu v pixeloch.
	 */
	public int getTimeSpanWidth(int level);
}
