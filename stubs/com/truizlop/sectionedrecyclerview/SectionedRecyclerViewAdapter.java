// Stand-in for SectionedRecyclerView (com.truizlop.sectionedrecyclerview, not served by Maven
// Central): a RecyclerView adapter that lays out sections, each a header, its items and an optional
// footer, and maps list positions to (section, position in section).
package com.truizlop.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionOf = new int[0];
    private int[] positionInSection = new int[0];
    private int[] typeOf = new int[0];

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    private void layoutSections() {
        int sections = getSectionCount();
        int count = 0;
        for (int s = 0; s < sections; s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionOf = new int[count];
        positionInSection = new int[count];
        typeOf = new int[count];
        int i = 0;
        for (int s = 0; s < sections; s++) {
            set(i++, s, 0, TYPE_SECTION_HEADER);
            for (int p = 0; p < getItemCountForSection(s); p++) {
                set(i++, s, p, TYPE_ITEM);
            }
            if (hasFooterInSection(s)) {
                set(i++, s, 0, TYPE_SECTION_FOOTER);
            }
        }
    }

    private void set(int index, int section, int position, int type) {
        sectionOf[index] = section;
        positionInSection[index] = position;
        typeOf[index] = type;
    }

    @Override
    public int getItemCount() {
        // This stub rebuilds the position tables from the abstract counts on every call, whereas
        // the library keeps its tables and recomputes them when the adapter's data-change observer
        // fires.
        layoutSections();
        return typeOf.length;
    }

    /**
     * Only the three fixed negative types come back in this stub, whereas the library gets them
     * from overridable per-section view-type methods, so a subclass there can give its own types.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= typeOf.length) {
            layoutSections();
        }
        return typeOf[position];
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        int section = sectionOf[position];
        if (type == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (type == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionInSection[position]);
        }
    }
}
