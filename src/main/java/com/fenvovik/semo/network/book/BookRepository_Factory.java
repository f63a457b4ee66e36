/*
 * Dagger factory that builds BookRepository objects from a BookApi provider, with no scope or
 * qualifier recorded.
 */
package com.fenvovik.semo.network.book;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BookRepository_Factory implements Factory<BookRepository> {
  private final Provider<BookApi> bookApiProvider;

  public BookRepository_Factory(Provider<BookApi> bookApiProvider) {
    this.bookApiProvider = bookApiProvider;
  }

  // Pulls a BookApi from the provider on each call and wraps it in a new repository, so callers
  // get separate instances.
  @Override
  public BookRepository get() {
    return newInstance(bookApiProvider.get());
  }

  // Stores the provider without resolving it.
  public static BookRepository_Factory create(Provider<BookApi> bookApiProvider) {
    return new BookRepository_Factory(bookApiProvider);
  }

  // Builds a repository from an already resolved BookApi.
  public static BookRepository newInstance(BookApi bookApi) {
    return new BookRepository(bookApi);
  }
}
