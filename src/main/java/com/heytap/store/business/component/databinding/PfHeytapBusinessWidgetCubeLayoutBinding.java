/*
 * Holds typed references to the picture cube's background, header and content list, all found
 * under one root view. inflate attaches the layout to a parent and binds that parent as the root.
 * bind checks the three ids in order and throws on the first one missing; otherwise it builds the
 * binding.
 */
package com.heytap.store.business.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.store.business.component.view.OStoreHeaderView;
import com.oneplus.member.R;

import java.util.Objects;

/** Binding of the picture cube layout, inflated into its component view (the root). */
public final class PfHeytapBusinessWidgetCubeLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView cubeBg;

    @NonNull
    public final OStoreHeaderView cubeHeader;

    @NonNull
    public final RecyclerView idCubeContentView;

    private PfHeytapBusinessWidgetCubeLayoutBinding(@NonNull View rootView, @NonNull ImageView cubeBg, @NonNull OStoreHeaderView cubeHeader,
            @NonNull RecyclerView idCubeContentView) {
        this.rootView = rootView;
        this.cubeBg = cubeBg;
        this.cubeHeader = cubeHeader;
        this.idCubeContentView = idCubeContentView;
    }

    @NonNull
    public static PfHeytapBusinessWidgetCubeLayoutBinding bind(@NonNull View view) {
        // id tracks the lookup in progress so the single exception can name the view that was
        // absent.
        int id = R.id.cube_bg;
        ImageView cubeBg = view.findViewById(id);
        if (cubeBg != null) {
            id = R.id.cube_header;
            OStoreHeaderView cubeHeader = view.findViewById(id);
            if (cubeHeader != null) {
                id = R.id.id_cube_content_view;
                RecyclerView idCubeContentView = view.findViewById(id);
                if (idCubeContentView != null) {
                    // Reached only when all three views were found.
                    return new PfHeytapBusinessWidgetCubeLayoutBinding(view, cubeBg, cubeHeader, idCubeContentView);
                }
            }
        }
        // If the content list is missing, id holds R.id.id_cube_content_view here, and the header
        // and background lookups have already passed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PfHeytapBusinessWidgetCubeLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent fails here with the message "parent".
        Objects.requireNonNull(viewGroup, "parent");
        // Attaches the cube views to viewGroup, because a non-null root is passed with no attach
        // flag.
        layoutInflater.inflate(R.layout.pf_heytap_business_widget_cube_layout, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
