/*
 * Lists a course's chapters as a flat sequence of header and node rows, read from the host
 * CourseDataProvider. refresh rebuilds the rows list, which ChapterAdapter reads directly, and
 * then notifies the adapter. onCreateView calls refresh itself; the host calls it again when its
 * data changes. A tap on a node row is passed to the provider's openChapter.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.course.entity.CourseChapterDataEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a course, each followed by its nodes. The host activity is the
 * CourseDataProvider; a tap on a node asks it to open that node. The host calls refresh when its
 * chapters change.
 */
public class CourseChapterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** Chapter names (String) and nodes (CourseChapterNodeEn) in reading order. */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * The adapter is null until onCreateView runs, and refresh uses that to tell whether the view
     * exists.
     */
    private ChapterAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_chapter, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_chapter);
        emptyView = (TextView) view.findViewById(R.id.tv_chapter_empty);
        adapter = new ChapterAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh();
        return view;
    }

    private CourseDataProvider getProvider() {
        // This returns null when the fragment is detached or the host lacks the interface. refresh
        // then shows an empty list, and taps do nothing.
        return getActivity() instanceof CourseDataProvider ? (CourseDataProvider) getActivity() : null;
    }

    public void refresh() {
        // Called before onCreateView, this does nothing; onCreateView refreshes once the list
        // exists.
        if (adapter == null) {
            return;
        }
        rows.clear();
        CourseDataProvider provider = getProvider();
        CourseTrainAndChapterEn trainAndChapter = provider == null ? null : provider.getTrainAndChapter();
        if (trainAndChapter != null && trainAndChapter.getChapters() != null) {
            for (CourseChapterDataEn chapter : trainAndChapter.getChapters()) {
                // A null chapter name becomes "" so that getView can always cast header rows to
                // String.
                rows.add(chapter.name == null ? "" : chapter.name);
                if (chapter.nodes != null) {
                    // Nodes follow their chapter. Chapter A with two nodes and chapter B with none
                    // gives rows [A, n1, n2, B].
                    rows.addAll(chapter.nodes);
                }
            }
        }
        // The empty text shows whenever no chapter or node rows were produced, including when
        // there is no provider.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are already disabled by isEnabled. The type check still ensures that only
        // nodes reach openChapter.
        Object row = rows.get(position);
        CourseDataProvider provider = getProvider();
        if (row instanceof CourseChapterNodeEn && provider != null) {
            provider.openChapter((CourseChapterNodeEn) row);
        }
    }

    private class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions serve as ids, so ids change whenever refresh reorders the rows.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Chapter headers return false here, so they take no clicks or selection highlight.
            return rows.get(position) instanceof CourseChapterNodeEn;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One layout serves both kinds of row. Each branch below therefore sets the visibility
            // of all three text views, so a recycled view never keeps state from its other use.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_chapter, parent, false);
            }
            TextView chapterText = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            TextView nodeText = (TextView) convertView.findViewById(R.id.tv_node_name);
            TextView readText = (TextView) convertView.findViewById(R.id.tv_node_read);
            Object row = rows.get(position);
            boolean isNode = row instanceof CourseChapterNodeEn;
            chapterText.setVisibility(isNode ? View.GONE : View.VISIBLE);
            nodeText.setVisibility(isNode ? View.VISIBLE : View.GONE);
            if (isNode) {
                CourseChapterNodeEn node = (CourseChapterNodeEn) row;
                nodeText.setText(node.name);
                readText.setVisibility(node.has_read ? View.VISIBLE : View.GONE);
            } else {
                chapterText.setText((String) row);
                readText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
