// Stand-in for SectionedRecyclerViewAdapter: a RecyclerView adapter made of Sections in the order
// they are added. It maps each adapter position to its section and to the part of the section at
// that place (header, item, footer, or loading/failed/empty row), gives every section its own view
// types, inflates the section's layout for a part, and lets the section make and bind the holder.
// Hidden sections take no rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    public static final int VIEW_TYPE_FAILED = 4;
    public static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();
    private final Map<Section, Integer> sectionViewTypes = new HashMap<>();
    private final Map<Integer, Section> viewTypeSections = new HashMap<>();
    private int viewTypeCount = 0;

    /**
     * The library's addSection returns a generated tag for the section; this stub returns nothing,
     * so sections can only be reached through the references the caller keeps.
     */
    public void addSection(Section section) {
        sections.add(section);
        sectionViewTypes.put(section, viewTypeCount);
        viewTypeSections.put(viewTypeCount, section);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return sectionViewTypes.get(section) + partAt(section, position - start, total);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int part = viewType % VIEW_TYPE_QTY;
        Section section = viewTypeSections.get(viewType - part);
        switch (part) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflate(section.getHeaderResourceId(), parent));
            case VIEW_TYPE_FOOTER:
                return section.getFooterViewHolder(inflate(section.getFooterResourceId(), parent));
            case VIEW_TYPE_LOADING:
                return section.getLoadingViewHolder(inflate(section.getLoadingResourceId(), parent));
            case VIEW_TYPE_FAILED:
                return section.getFailedViewHolder(inflate(section.getFailedResourceId(), parent));
            case VIEW_TYPE_EMPTY:
                return section.getEmptyViewHolder(inflate(section.getEmptyResourceId(), parent));
            default:
                return section.getItemViewHolder(inflate(section.getItemResourceId(), parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            if (!section.isVisible()) continue;
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                switch (partAt(section, offset, total)) {
                    case VIEW_TYPE_HEADER:
                        section.onBindHeaderViewHolder(holder);
                        break;
                    case VIEW_TYPE_FOOTER:
                        section.onBindFooterViewHolder(holder);
                        break;
                    case VIEW_TYPE_LOADING:
                        section.onBindLoadingViewHolder(holder);
                        break;
                    case VIEW_TYPE_FAILED:
                        section.onBindFailedViewHolder(holder);
                        break;
                    case VIEW_TYPE_EMPTY:
                        section.onBindEmptyViewHolder(holder);
                        break;
                    default:
                        section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private static int partAt(Section section, int offset, int total) {
        if (section.hasHeader() && offset == 0) return VIEW_TYPE_HEADER;
        if (section.hasFooter() && offset == total - 1) return VIEW_TYPE_FOOTER;
        switch (section.getState()) {
            case LOADING:
                return VIEW_TYPE_LOADING;
            case FAILED:
                return VIEW_TYPE_FAILED;
            case EMPTY:
                return VIEW_TYPE_EMPTY;
            default:
                return VIEW_TYPE_ITEM_LOADED;
        }
    }

    private static View inflate(Integer layoutId, ViewGroup parent) {
        if (layoutId == null) {
            throw new IllegalStateException("The section has no layout for this part");
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
