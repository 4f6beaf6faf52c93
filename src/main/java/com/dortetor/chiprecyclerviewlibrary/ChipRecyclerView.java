/*
 * A RecyclerView subclass built from XML attributes that installs a wrapping flexbox layout
 * manager. Items flow left to right in rows, wrap onto new lines when a row is full, and get space
 * around them.
 */
package com.dortetor.chiprecyclerviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

public class ChipRecyclerView extends RecyclerView {


    public ChipRecyclerView(Context context, AttributeSet attributeSet) {


        super(context, attributeSet);
        // The attributes are read against the ChipRecyclerView styleable with no default style.
        // The TypedArray must be recycled, and the finally block does that even if reading throws.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, com.dortetor.chiprecyclerviewlibrary.R.styleable.ChipRecyclerView, 0, 0);
        try {
            attributes.getBoolean(com.dortetor.chiprecyclerviewlibrary.R.styleable.ChipRecyclerView_multiSelection, false);
        } finally {
            attributes.recycle();
        }
        // Runs after super, so getContext() is ready for the layout manager.
        configureLayout();
    }

    public void setMultiChoiceMode(boolean state) {

    }

    // Chips are laid out by a flexbox layout manager
    private void configureLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_AROUND);
        setLayoutManager(flexboxLayoutManager);
    }

}
