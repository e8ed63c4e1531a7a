package app.http;

import jt.b0_2;
import jt.d0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ot.f_2;

import xt.i0_2;
import xt.k0_2;

public interface HttpCodec {
   void cancel();

   @NotNull
   f_2 getConnection();

   /**
    * Takes the request together with its declared content length.
    */
   @NotNull
   i0_2 createRequestBody(@NotNull b0_2 request, long contentLength);

   void flushRequest();

   void finishRequest();

   void writeRequestHeaders(@NotNull b0_2 request);

   /**
    * Nullable: implementations may return null, so callers must check before using the result.
    */
   @Nullable
   d0_2.a_2 readResponseHeaders(boolean expectContinue);

   long reportedContentLength(@NotNull d0_2 response);

   @NotNull
   k0_2 openResponseBody(@NotNull d0_2 response);
}
