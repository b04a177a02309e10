/*
 * Parses a response body into the target type with a Gson type adapter, then hands the result to
 * the globally registered response adapter, if any, for a login check before returning it.
 */
package com.heytap.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.heytap.network.ResponseAdapter;
import com.heytap.network.RetrofitManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.read(jsonReader);
      ResponseAdapter responseAdapter = RetrofitManager.INSTANCE.getResponseAdapter();

      if (responseAdapter != null) {
        responseAdapter.checkLogin(result);
      }
      return result;
    } finally {
      value.close();
    }
  }
}
