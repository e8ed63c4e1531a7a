/*
 * Declares the steps of one HTTP exchange over an OkHttp connection. The request side writes
 * headers, streams a body into the returned Sink, then flushes and finishes. The response side
 * reads headers, reports the content length and reads the body from the returned Source. cancel
 * aborts the exchange.
 */
package app.http;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface HttpCodec {
   void cancel();

   @NotNull
   RealConnection getConnection();

   @NotNull
   Sink createRequestBody(@NotNull Request request, long contentLength);

   void flushRequest();

   void finishRequest();

   void writeRequestHeaders(@NotNull Request request);

   @Nullable
   Response.Builder readResponseHeaders(boolean expectContinue);

   long reportedContentLength(@NotNull Response response);

   @NotNull
   Source openResponseBody(@NotNull Response response);
}
