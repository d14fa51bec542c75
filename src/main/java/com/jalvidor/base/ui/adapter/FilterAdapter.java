package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a sort or type filter, with the chosen row marked. Each row keeps its position in
 * the tag R.id.tv_position, which the screens read on item click.
 */
public class FilterAdapter extends BaseAdapter {
    private final List<String> choices = new ArrayList<String>();
    private int selected = -1;
    private FilterChoiceListener choiceListener;

    public void setChoices(List<String> items, int selectedIndex) {
        choices.clear();
        if (items != null) {
            choices.addAll(items);
        }
        selected = selectedIndex;
    }

    public void setChoiceListener(FilterChoiceListener listener) {
        choiceListener = listener;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public String getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_choice, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.sort_type_text);
        text.setText(choices.get(position));
        boolean chosen = position == selected;
        text.setSelected(chosen);
        convertView.findViewById(R.id.iv_choice_check).setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        convertView.setTag(R.id.tv_position, position);
        // A tap on the chosen row only closes the filter; other rows reach the list's item click.
        if (chosen && choiceListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceListener.onFilterCancel();
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
