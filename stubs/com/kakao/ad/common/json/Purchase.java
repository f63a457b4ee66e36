/*
 * Stand-in for the Kakao ad tracker's Purchase event (the tracker SDK is not served).
 */
package com.kakao.ad.common.json;

import java.util.Currency;
import java.util.List;

public class Purchase {
    public String tag;
    public List<Product> products;
    public Currency currency;
    public Integer total_quantity;
    public Double total_price;
}
