package me.wxz.writing.quick.two.Listener;

/** A label picked in CatalogueMoreMenu, passed as shown. */
public interface OnCatalogueMenuListener {
    void onCatalogueClick(String menuName);
}
