/*
 * Stand-in for the Kakao ad tracker's Product event item (the tracker SDK is not served).
 */
package com.kakao.ad.common.json;

public class Product {
    public String id;
    public String name;
    public int quantity;
    public double price;
}
