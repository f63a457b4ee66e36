/*
 * Holds the string fields of a payment result and writes them to a Parcel so they can cross
 * process boundaries. Reading them back is done by the creator from CreatorFactory. writeToParcel
 * writes all eighteen strings in a fixed order that differs from the declaration order. toString
 * joins a subset of the fields into one text and puts a decoded default in place of errorMessage
 * when that value is empty.
 */
package com.pririra.service.visualars.webview;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.CreatorFactory;

import app.core2.StringUtils2;
import app.core2.StringDecoder;

import text.BuilderUtils;

/**
 * 결과 반환을 위한 데이터 클래스
 */
public class WVPayloadData implements Parcelable {
  public String merchantId;
  public String orderId;
  public String payloadType;
  public String statusCode;
  public String approvalCode;
  public String bankName;
  public String merchantName;
  public String cardNumber;
  public String referenceNo;
  public String errorMessage;
  public String amountText;
  public String transactionDate;
  public String currency;
  public String remarks;
  public String memo;
  public String subTitle;
  public String contentText;
  public String requestId;

  public WVPayloadData() {}

  /**
   * Unparceling is done by the factory's creator for selector 3; per the Parcelable contract it
   * must read the strings in exactly the order writeToParcel writes them.
   */
  public static final Creator<WVPayloadData> CREATOR = new CreatorFactory(3);

  @Override
  public final int describeContents() {
    // Only strings are written, never file descriptors, so there are no special content flags.
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The order here is the wire format: payloadType first, requestId fourth, orderId twelfth,
    // memo last; reordering or inserting a field breaks reading of every later field.
    dest.writeString(payloadType);
    dest.writeString(statusCode);
    dest.writeString(approvalCode);
    dest.writeString(requestId);
    dest.writeString(bankName);
    dest.writeString(merchantId);
    dest.writeString(merchantName);
    dest.writeString(cardNumber);
    dest.writeString(referenceNo);
    dest.writeString(errorMessage);
    dest.writeString(amountText);
    dest.writeString(orderId);
    dest.writeString(transactionDate);
    dest.writeString(subTitle);
    dest.writeString(contentText);
    dest.writeString(currency);
    dest.writeString(remarks);
    dest.writeString(memo);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();

    // The output starts with a decoded prefix, then each field with three empty extra arguments;
    // transactionDate, subTitle, contentText and requestId are left out.
    builder.append(StringDecoder.decodeString(""));

    BuilderUtils.appendAll(builder, merchantId, "", "", "");
    BuilderUtils.appendAll(builder, orderId, "", "", "");
    BuilderUtils.appendAll(builder, payloadType, "", "", "");
    BuilderUtils.appendAll(builder, statusCode, "", "", "");
    BuilderUtils.appendAll(builder, approvalCode, "", "", "");
    BuilderUtils.appendAll(builder, bankName, "", "", "");
    BuilderUtils.appendAll(builder, merchantName, "", "", "");
    BuilderUtils.appendAll(builder, cardNumber, "", "", "");
    BuilderUtils.appendAll(builder, referenceNo, "", "", "");
    // When StringUtils2 reports errorMessage as empty, a decoded default text is appended in its
    // place.
    BuilderUtils.appendAll(builder, StringUtils2.isEmpty(errorMessage) ? StringDecoder.decodeString("") : errorMessage, "", "", "");
    BuilderUtils.appendAll(builder, amountText, "", "", "");
    BuilderUtils.appendAll(builder, currency, "", "", "");
    BuilderUtils.appendAll(builder, remarks, "", "", "");

    // memo goes straight to StringBuilder.append, so a null memo shows up as the text "null".
    builder.append(memo);

    return builder.toString();
  }
}
