/*
 * Binds a ListView to typed items and a label function; items keeps the objects and adapter the
 * matching strings in the same order, so a clicked position indexes both.
 */
package ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntConsumer;

/**
 * Uma lista da tela: os itens e o texto que cada um mostra.
 */
public class ListPage<T> {
    public final ListView listView;
    public final ArrayAdapter<String> adapter;
    public final List<T> items = new ArrayList<>();
    private final Function<T, String> label;

    public ListPage(Activity activity, int listId, Function<T, String> label) {
        this.label = label;
        listView = activity.findViewById(listId);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
    }

    /**
     * Mostra os itens dados.
     */
    public void show(Collection<T> data) {
        // Copying first keeps show working when it is passed items itself, which is cleared on the
        // next line.
        List<T> copy = new ArrayList<>(data);
        items.clear();
        items.addAll(copy);
        adapter.clear();
        for (T item : copy) {
            adapter.add(label.apply(item));
        }
    }

    public void setOnItemClick(IntConsumer action) {
        // Only the position is passed on; callers read the item from items.
        listView.setOnItemClickListener((parent, view, position, id) -> action.accept(position));
    }
}
