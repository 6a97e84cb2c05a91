/*
 * An area option for a picker view, holding an area_id plus a name that the picker shows as its
 * text.
 */
package com.shop.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class GetAddressBean implements IPickerViewData {
    public String area_id;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
