/*
 * Gson TypeToken that keeps the product model list's element type through erasure.
 */
package app.auth;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mok.android.model.KakaoProductModel;

public final class ProductListToken extends TypeToken<List<? extends KakaoProductModel>> {
}
