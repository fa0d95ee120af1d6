/*
 * Abstract base for pager adapters. Subclasses supply the page count, page creation and removal,
 * the update brackets, page-to-view matching and state saving. Base defaults give each page full
 * width and position -1.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public PagerAdapter() {
        // the observable is created but not kept
        new DataSetObservable();
    }

    public int getItemPosition(Object object) {
        // Every object reports -1 unless a subclass overrides this.
        return -1;
    }

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public float getPageWidth(int position) {
        // 1.0 means each page spans the full pager width.
        return 1.0f;
    }

    public abstract int getCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
        }
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void finishUpdate(ViewGroup container);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void startUpdate(ViewGroup container);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable parcelable, ClassLoader classLoader);
}
