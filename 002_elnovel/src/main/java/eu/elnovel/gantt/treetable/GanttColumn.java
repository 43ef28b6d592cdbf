/*
 * Table column whose header text is looked up by key in a language resource, and which also stores
 * the binding name whose value its cells show. The header is refreshed when the key or the owning
 * JGantt is set, and whenever the Language singleton reports a change. Until both key and gantt
 * are present the header is left untouched. The binding is only stored here and is read by other
 * classes, such as the tree renderer.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.LanguageListener;
import eu.elnovel.gantt.JGantt;

import javax.swing.table.TableColumn;

/**
 * TableColumn, ktory zobrazuje data z GanttTreeTable-u.
 */
public class GanttColumn extends TableColumn implements LanguageListener {

	// private ------------------------------------------------------------------------------------

	private JGantt gantt;
	private String resourceBundleKey;

	/**
	 * Meno bind-premennej, ktorej hodnotu zobrazuje
	 */
	private String binding;

	// constructor --------------------------------------------------------------------------------

	public GanttColumn() {
		// Every constructor path registers with the shared Language instance, so columns made by
		// either constructor receive languageChanged callbacks.
		Language.getInstance().addLanguageListener(this);
	}

	public GanttColumn(String resourceBundleKey, String bindable) {
		this();
		setResourceBundleKey(resourceBundleKey);
		setBinding(bindable);
	}

	// public: property ---------------------------------------------------------------------------

	public String getResourceBundleKey() {
		return resourceBundleKey;
	}

	public void setResourceBundleKey(String resourceBundleKey) {
		this.resourceBundleKey = resourceBundleKey;
		initHeaderText();
	}

	/**
	 * Package-private; GanttTreeTable.addColumn calls it when the column joins a table, and that
	 * is normally when the header first gets its text.
	 */
	void setGantt(JGantt gantt) {
		this.gantt = gantt;
		initHeaderText();
	}

	private void initHeaderText() {
		if (gantt == null || resourceBundleKey == null) {
			return;
		}
		String text = null;
		// Without a bundle name, the lookup is keyed by the gantt object itself; otherwise it uses
		// the named bundle.
		String resourceBundle = gantt.getResourceBundleName();
		if (resourceBundle == null) {
			text = Language.getInstance().getText(getGantt(), resourceBundleKey);
		} else {
			text = Language.getInstance().getText(resourceBundle, resourceBundleKey);
		}
		// A missing translation gives an empty header rather than null.
		if (text == null) {
			text = "";
		}
		setHeaderValue(text);
	}

	public JGantt getGantt() {
		return gantt;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String bindable) {
		this.binding = bindable;
	}

	// public: LanguageListener -------------------------------------------------------------------

	public void languageChanged(Language source) {
		initHeaderText();
	}

} // end of class GanttColumn
