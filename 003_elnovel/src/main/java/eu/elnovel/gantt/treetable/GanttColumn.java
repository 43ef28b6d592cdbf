/*
 * Keeps a table column's header text in step with the current language. Each column registers
 * itself with the shared Language instance when it is built. The header is recomputed whenever the
 * key is set, the gantt is attached or the language changes. Nothing is filled in until both the
 * gantt and the key are present, so setResourceBundleKey and setGantt may be called in either
 * order. The binding string is only stored here, for the renderer to read.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.LanguageListener;
import eu.elnovel.gantt.JavaGantt;

import javax.swing.table.TableColumn;

/**
 * <b>What it does:</b><br>
 * Column for GanttTreeTable class.<br><br>
 * <b>Resource-bundle key:</b><br>
 * Values of resource-bundle keys are set as column's header values
 * according to language settings.<br>
 * When the gantt has a resource-bundle name, the text is taken from that bundle
 * of the eu.elnovel.gaia.util.Language, otherwise it is looked up for the gantt itself.<br>
 * <b>Binding:</b><br>
 * Binding is expression which points that value will be used as the cell-value.<br>
 * When the binding is null, user-object of node will be returned.<br>
 * Otherwise the value of property.
 *
 */
public class GanttColumn extends TableColumn implements LanguageListener {

	private JavaGantt gantt;
	private String resourceBundleKey;
	private String binding;
	
	public GanttColumn() {
		Language.getInstance().addLanguageListener(this);
	}
	
	public GanttColumn(String resourceBundleKey, String binding) {
		// Chaining to the no-argument constructor registers the language listener before the
		// setters run, so the first header lookup already happens with the listener in place.
		this();
		setResourceBundleKey(resourceBundleKey);
		setBinding(binding);
	}
	
	public String getResourceBundleKey() {
		return resourceBundleKey;
	}
	
	public void setResourceBundleKey(String resourceBundleKey) {
		this.resourceBundleKey = resourceBundleKey;
		initHeaderText();
	}
	
	/*package*/ void setGantt(JavaGantt gantt) {
		this.gantt = gantt;
		initHeaderText();
	}
	
	private void initHeaderText() {
		// Without a gantt there is no bundle name to choose from, and without a key there is
		// nothing to look up, so the header stays as it was.
		if (gantt == null || resourceBundleKey == null)
			return;
		String text = null;
		// A bundle name on the gantt takes precedence; otherwise the text is looked up with the
		// gantt object itself as the source.
		String resourceBundle = gantt.getResourceBundleName();
		if (resourceBundle == null)
			text = Language.getInstance().getText(getGantt(), resourceBundleKey);
		else
			text = Language.getInstance().getText(resourceBundle, resourceBundleKey);
		// A text that is not found becomes an empty header, so setHeaderValue never receives null
		// from this method.
		if (text == null)
			text = "";
		setHeaderValue(text);
	}
	
	public JavaGantt getGantt() {
		return gantt;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public void languageChanged(Language source) {
		initHeaderText();
	}
}
