package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Binds keys of a parameter tree to widgets: load fills the widgets from the tree (a missing key gives the
 * default), update writes the widgets back into it, reset puts the defaults into the widgets.
 */
public class ParameterBinder
{
	// one key's widget: how the tree's value goes into it, how it goes back, and how it gets its default
	private record Binding(Consumer<ParameterTree> load, Consumer<ParameterTree> store, Runnable reset) {}

	protected ParameterTree tree = new ParameterTree();
	protected ArrayList<Binding> bindings = new ArrayList<>();
	protected HashMap<String, RadioGroup> groups = new HashMap<>();

	public void bindCheckBox(String key, JCheckBox box, boolean def)
	{
		bindings.add(new Binding(t -> box.setSelected(t.bool_get(key, def)), t -> t.bool_put(key, box.isSelected()), () -> box.setSelected(def)));
	}

	public void bindTextField(String key, JTextField field, String def)
	{
		bindings.add(new Binding(t -> field.setText(t.string_get(key, def)), t -> t.string_put(key, field.getText()), () -> field.setText(def)));
	}

	/** An int kept under the key: the index of the selected one of the radio buttons added under it. */
	public void addInt(String key, int def)
	{
		RadioGroup group = new RadioGroup(this, key, def);
		groups.put(key, group);
		bindings.add(new Binding(t -> select(group, t.int_get(key, def)), t -> t.int_put(key, group.buttons.indexOf(selected(group))), () -> select(group, def)));
	}

	public void addRadioButton(String key, JRadioButton button)
	{
		groups.get(key).addButton(button);
	}

	/** The table and header chosen in the selector, kept under the key's sub-tree. */
	public void addHeaderSelector(String key, HeaderChoiceWidget selector, String defTable, String defHeader)
	{
		bindings.add(new Binding(
				t -> selector.setSelection(t.ParameterTree_get(key).string_get(HeaderChoiceWidget.TableKey, defTable), t.ParameterTree_get(key).string_get(HeaderChoiceWidget.HeaderKey, defHeader)),
				t -> {
					t.ParameterTree_get(key).string_put(HeaderChoiceWidget.TableKey, selector.getDictionaryName());
					t.ParameterTree_get(key).string_put(HeaderChoiceWidget.HeaderKey, selector.getHeaderName());
				},
				() -> selector.setSelection(defTable, defHeader)));
	}

	public void load(ParameterTree tree)
	{
		this.tree = tree;
		bindings.forEach(b -> b.load.accept(tree));
	}

	public void update()
	{
		bindings.forEach(b -> b.store.accept(tree));
	}

	public void reset()
	{
		bindings.forEach(b -> b.reset.run());
	}

	protected static void select(RadioGroup group, int index)
	{
		if (index >= 0 && index < group.buttons.size())
			group.buttons.get(index).setSelected(true);
	}

	protected static JRadioButton selected(RadioGroup group)
	{
		return group.buttons.stream().filter(JRadioButton::isSelected).findFirst().orElse(null);
	}
}
