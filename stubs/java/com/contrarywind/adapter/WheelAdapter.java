// Stand-in for Android-PickerView's WheelAdapter (com.contrarywind:wheelview, not served): the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int size();

    T getItem(int index);
}
