/*
 * Gathers unrelated static helpers and one instance that answers several callback interfaces with
 * small fixed behaviors. The helpers cover argument checks, hashing and encoding, color and view
 * lookups, coroutine setup, cursor and document queries, a transport-stream timestamp reader and a
 * stack-trace compactor. Their only shared state is the public static fields licenseKey, emptyText
 * and sharedInstance. The one ordering need is that licenseKey be assigned before
 * validateLicenseKey runs. Instance methods load thumbnails through Glide, pass window insets
 * through, create maps and forward lifecycle starts.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.WithHint;

import ads.AdEventListener;

import com.google.android.material.resources.MaterialAttributes;

import callbacks.CompositeCallbacks;

import kotlinx.coroutines.internal.UndeliveredElementException;

import androidx.core.content.ContextCompat;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.internal.ViewUtils.RelativePadding;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import android.view.ViewGroup.LayoutParams;

import lifecycle.LifecycleListener;

import me.rosuh.filepicker.FilePickerActivity;

import com.google.android.exoplayer2.util.ParsableByteArray;

import modules.ProviderModule;

import com.google.common.base.Predicate;

import providers.MapProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;


public class MiscUtils implements CompositeCallbacks, LifecycleListener, AdEventListener, ProviderModule, MapProvider {
    /**
     * The standard 64-symbol alphabet in index order, so a 6-bit value maps to its symbol by array
     * index: 0 gives 'A', 26 gives 'a', 63 gives '/'.
     */
    public static final byte[] BASE64_CHARS = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','0','1','2','3','4','5','6','7','8','9','+','/'
    };
    /**
     * Each attr array lists attribute ids in a fixed order. When one is passed to
     * obtainStyledAttributes, a value's index in the returned TypedArray is its position here, so
     * reordering an array shifts every index read against it.
     */
    public static final int[] colorAttrs = {android.R.attr.color,android.R.attr.alpha,android.R.attr.lStar,com.phone.manager.clean.security.R.attr.alpha};
    public static final int[] fontProviderAttrs = {com.phone.manager.clean.security.R.attr.fontProviderAuthority,com.phone.manager.clean.security.R.attr.fontProviderCerts,com.phone.manager.clean.security.R.attr.fontProviderFetchStrategy,com.phone.manager.clean.security.R.attr.fontProviderFetchTimeout,com.phone.manager.clean.security.R.attr.fontProviderPackage,com.phone.manager.clean.security.R.attr.fontProviderQuery,com.phone.manager.clean.security.R.attr.fontProviderSystemFontFamily
    };
    public static final int[] fontAttrs = {android.R.attr.font,android.R.attr.fontWeight,android.R.attr.fontStyle,android.R.attr.ttcIndex,android.R.attr.fontVariationSettings,com.phone.manager.clean.security.R.attr.font,com.phone.manager.clean.security.R.attr.fontStyle,com.phone.manager.clean.security.R.attr.fontVariationSettings,com.phone.manager.clean.security.R.attr.fontWeight,com.phone.manager.clean.security.R.attr.ttcIndex
    };
    public static final int[] gradientAttrs = {android.R.attr.startColor,android.R.attr.endColor,android.R.attr.type,android.R.attr.centerX,android.R.attr.centerY,android.R.attr.gradientRadius,android.R.attr.tileMode,android.R.attr.centerColor,android.R.attr.startX,android.R.attr.startY,android.R.attr.endX,android.R.attr.endY
    };
    public static final int[] colorOffsetAttrs = {android.R.attr.color,android.R.attr.offset};
    public static final int[] swipeRefreshAttrs = {com.phone.manager.clean.security.R.attr.swipeRefreshLayoutProgressSpinnerBackgroundColor};
    public static final int[] mediaRouteButtonAttrs = {android.R.attr.minWidth,android.R.attr.minHeight,com.phone.manager.clean.security.R.attr.externalRouteEnabledDrawable,com.phone.manager.clean.security.R.attr.externalRouteEnabledDrawableStatic,com.phone.manager.clean.security.R.attr.mediaRouteButtonTint
    };
    public static final int[] roundedImageViewAttrs = {android.R.attr.scaleType,com.phone.manager.clean.security.R.attr.riv_border_color,com.phone.manager.clean.security.R.attr.riv_border_width,com.phone.manager.clean.security.R.attr.riv_corner_radius,com.phone.manager.clean.security.R.attr.riv_corner_radius_bottom_left,com.phone.manager.clean.security.R.attr.riv_corner_radius_bottom_right,com.phone.manager.clean.security.R.attr.riv_corner_radius_top_left,com.phone.manager.clean.security.R.attr.riv_corner_radius_top_right,com.phone.manager.clean.security.R.attr.riv_mutate_background,com.phone.manager.clean.security.R.attr.riv_oval,com.phone.manager.clean.security.R.attr.riv_tile_mode,com.phone.manager.clean.security.R.attr.riv_tile_mode_x,com.phone.manager.clean.security.R.attr.riv_tile_mode_y
    };
   /**
    * Shared instance; it is separate from sharedInstance, which stays null until something assigns
    * it.
    */
   public static final MiscUtils INSTANCE = new MiscUtils();

   public MiscUtils() {

   }

   /**
    * A compiled suspend lambda, which extends BaseContinuationImpl, builds its own fresh
    * continuation through create. Any other block goes through the generic unintercepted path.
    * Either way the coroutine is only created, not started or intercepted.
    */
   public static final Continuation createCoroutine(Object receiver, Continuation completion, Function2 block) {

      Intrinsics.checkNotNullParameter(block, "<this>");
      Intrinsics.checkNotNullParameter(completion, "completion");
      Object continuation;
      if (block instanceof BaseContinuationImpl) {
         continuation = ((BaseContinuationImpl)block).create(receiver, completion);
      } else {
         continuation = IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
          }

          return (Continuation)continuation;
   }

   public static final Continuation intercepted(Continuation continuation) {
      Intrinsics.checkNotNullParameter(continuation, "<this>");
      // The context's interceptor is asked once and its result cached.
      return IntrinsicsKt.intercepted(continuation);
   }


   /**
    * Hashes the bytes of input in the platform default charset and returns lowercase hex, two
    * digits per byte. If MD5 is unavailable it prints the trace and returns an empty string.
    */
   public static String md5Hex(String input)
   {
      try
      {
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         md5.update(input.getBytes());
         byte[] m = md5.digest();
         StringBuilder sb = new StringBuilder();
         byte[] arrayOfByte = m;
         int j = arrayOfByte.length;
         for (int i = 0; i < j; i++)
         {
            int b = arrayOfByte[i];
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value; the loop below pads 0x0A from "a" to "0a".
            String s = Integer.toHexString(b & 0xFF);
            while (s.length() < 2)
            {
               s = "0" + s;
            }
            sb.append(s);
         }
         return sb.toString();
      }
      catch (NoSuchAlgorithmException e)
      {
         e.printStackTrace();
      }
      return "";
   }

   @Override
   public void loadFileThumbnail(FilePickerActivity context, ImageView imageView, String uri, int placeholder
                                 ){
      RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).asDrawable().load(uri);
      // Before layout the width is 0, so the floor below applies.
      int size = imageView.getWidth();
      // 40dp in pixels by system density, e.g. 80 at density 2.0. The request is overridden to a
      // square of the larger of this and the view width.
      int ds = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, Resources.getSystem().getDisplayMetrics());
      if (size < ds) {
         size = ds;
      }

      request.override(size, size).placeholder(com.phone.manager.clean.security.R.drawable.ic_unknown_file_picker).into(imageView);
   }

   public static void endTraceSection() {
      // Trace exists only from API 18, so older devices skip tracing; this must pair with
      // beginTraceSection on the same thread.
      if (android.os.Build.VERSION.SDK_INT >= 18) {
         Trace.endSection();
      }

   }

   public static boolean objectsEqual(Object a, Object b) {
      // Null-safe equality: two nulls are equal, and a null never equals a non-null.
      return a == b || a != null && a.equals(b);
   }

   public static View findChildViewById(int id, View view) {
      return findViewByIdRecursive(id, view);
   }

   /**
    * Searches only the children of view, not view itself. Each child's findViewById checks that
    * child and its subtree, and the first match in child index order wins. A view that is not a
    * ViewGroup yields null.
    */
   public static View findViewByIdRecursive(int id, View view) {
      if (!(view instanceof ViewGroup)) {
         return null;
      }

      ViewGroup viewGroup = (ViewGroup) view;
      int count = viewGroup.getChildCount();

      for (int i = 0; i < count; i++) {
         View child = viewGroup.getChildAt(i);
         View foundView = child.findViewById(id);
         if (foundView != null) {
            return foundView;
         }
      }

      return null;
   }
   public static int resolveColorAttr(int resolvedAttr, View view
                                      ){
      Context c = view.getContext();
      TypedValue value = MaterialAttributes.resolve(view.getContext(), resolvedAttr);
      // A non-zero resourceId means the attribute points at a color resource, which is loaded.
      // Otherwise data holds the color value inline.
      return value.resourceId != 0 ? ContextCompat.getColor(c, value.resourceId) : value.data;
   }

   /**
    * Same resolution as resolveColorAttr, but an unresolved attribute (null TypedValue) returns
    * defaultVal instead.
    */
   public static int resolveColorOrDefault(Context context, int resolvedAttr, int defaultVal) {
      TypedValue value = MaterialAttributes.resolve(context, resolvedAttr);
      Integer resolved = null;
      if (value != null) {
         if (value.resourceId == 0) {
            resolved = value.data;
         } else {
            resolved = ContextCompat.getColor(context, value.resourceId);
         }
      }

      return resolved != null ? resolved : defaultVal;
   }

   public static int getColumnIndexOrThrow(Cursor cursor, String name) {
      int columnIndex = cursor.getColumnIndex(name);
      if (columnIndex >= 0) {
         return columnIndex;
      }
      // Retry with the column name quoted in backticks
      return cursor.getColumnIndexOrThrow("`" + name + "`");
   }

   /**
    * Lists return their last element directly and throw NoSuchElementException when empty. Other
    * iterables are walked to the end, and the first next() throws the same exception when there is
    * nothing to read.
    */
   public static Object getLastElement(Iterable iterable) {
      Object result;
      Object next;
      if (iterable instanceof List) {
         List list = (List)iterable;
         if (list.isEmpty()) {
             throw new NoSuchElementException();
         }

         result = list.get(list.size() - 1);
      } else {
      Iterator iterator = iterable.iterator();

      do {
         next = iterator.next();
      } while(iterator.hasNext());

      result = next;


      }
      return result;
   }

   public static int longHashCode(long value) {
      // XORs the high 32 bits into the low 32; e.g. 1L << 32 hashes to 1, and 5 hashes to 5.
      return (int) (value ^ value >>> 32);
   }

   public static boolean isMediaUri(Uri uri) {
      // True only for content URIs whose authority is exactly media; null is false.
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   /** Returns a hash map capacity that holds {@code expectedSize} entries at a 0.75 load factor. */
   public static final int mapCapacity(int expectedSize) {
      // Negative sizes are returned unchanged. Sizes 0 to 2 become size + 1, and 12 becomes 12 /
      // 0.75 + 1 = 17. From 2^30 up the result is Integer.MAX_VALUE, so the float math cannot
      // overflow.
      if (expectedSize >= 0) {
         if (expectedSize < 3) {
            expectedSize++;
         } else if (expectedSize < 1073741824) {
            expectedSize = (int) (expectedSize / 0.75F + 1.0F);
         } else {
            expectedSize = Integer.MAX_VALUE;
         }
      }
      return expectedSize;
   }

   /**
    * Alternates characters, first string first. The first string must be as long as the second or
    * one longer, else IllegalArgumentException; "ace" and "bd" give "abcde".
    */
   public static String interleave(String firstString, String secondString
                                   ){
      int lengthDiff = firstString.length() - secondString.length();
      if (lengthDiff >= 0 && lengthDiff <= 1) {
         int capacity = firstString.length() + secondString.length();
         StringBuilder stringBuilder = new StringBuilder(capacity);

         for(int i = 0; i < firstString.length(); ++i) {
            stringBuilder.append(firstString.charAt(i));
            if (secondString.length() > i) {
               stringBuilder.append(secondString.charAt(i));
            }
         }

         return stringBuilder.toString();
      } else {
         throw new IllegalArgumentException("Invalid input received");
      }
   }

   public static void applyEditorHint(View view,
                                        EditorInfo editorInfo, InputConnection inputConnection){
      // Acts only when a connection exists and no hint is set yet. It walks up the ancestors while
      // they are Views and copies the hint of the nearest WithHint.
      if (null != inputConnection && null == editorInfo.hintText) {
         for(ViewParent parent = view.getParent();
             parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof WithHint) {
               editorInfo.hintText = ((WithHint)parent).getHint();
               break;
            }
         }

      }
   }

   /**
    * Builds a value-or-list: null becomes the value, a second value makes a four-slot list of
    * both, and later values append to that list. A single value that is itself an ArrayList cannot
    * be told apart from an accumulated list and is appended to.
    */
   public static final Object accumulate(Object current, Object value) {
      if (current == null) {
         return value;
      } else if (current instanceof ArrayList) {
         ArrayList list = (ArrayList)current;
         (list).add(value);
         return list;
      } else {
         ArrayList list = new ArrayList(4);
         list.add(current);
         list.add(value);
         return list;
      }
   }

   /** Reads the PCR base of the transport stream packet at {@code startOfPacket} if it belongs to {@code pcrPid}. */
   public static long readTimestamp(int startOfPacket, int pcrPid, ParsableByteArray sectionData) {
      // Every rejection path returns the same negative sentinel instead of throwing. The caller
      // must compare against it.
      sectionData.setPosition(startOfPacket);
      if (sectionData.bytesLeft() < 5) {
         return -9223372036854775807L;
      } else {
         // The 4-byte packet header: sync byte, flags with the 13-bit PID, then adaptation control
         // and continuity counter.
         int extendedHeader = sectionData.readInt();
         // Transport error indicator set: the packet is corrupt.
         if ((8388608 & extendedHeader) != 0) {
            return -9223372036854775807L;
         } else if (((0x1fff00 & extendedHeader) >> 8) != pcrPid) {
            return -9223372036854775807L;
         } else {
            // Adaptation-field-present bit; the PCR lives only in the adaptation field.
            boolean z = (extendedHeader & 32) != 0;
            if (!z) {
               return -9223372036854775807L;
            } else if (sectionData.readUnsignedByte() >= 7 && sectionData.bytesLeft() >= 7) {
               int flags = sectionData.readUnsignedByte();
               // 0x10 in the adaptation flags marks a PCR being present.
               boolean pcrFlag = (flags & 16) == 16;
               if (!pcrFlag) {
                  return -9223372036854775807L;
               } else {
                  byte[] pcrBytes = new byte[6];
                  sectionData.readBytes(pcrBytes, 0, 6);
                  // The 33-bit PCR base is the first 32 bits plus the top bit of the fifth byte;
                  // e.g. bytes 00 00 00 01 80 give (1 << 1) | 1 = 3. The extension bits are
                  // dropped.
                  long pcrBaseMostSignificantBit = (pcrBytes[0] & 255L) << 25 | (pcrBytes[1] & 255L) << 17 | (pcrBytes[2] & 255L) << 9 | (pcrBytes[3] & 255L) << 1 | (pcrBytes[4] & 255L) >> 7;
                  return pcrBaseMostSignificantBit;
               }
            } else {
               return -9223372036854775807L;
            }
         }
      }
   }

   /**
    * Scans backward so removals don't shift indexes still to be visited. First it removes
    * predicate matches above index to, then removes every element from index to - 1 down to from
    * without testing it.
    */
   public static void removeIfInRange(
           List list, Predicate predicate, int from, int to) {
      for (int i = list.size() - 1; i > to; i--) {
         if (predicate.apply(list.get(i))) {
            list.remove(i);
         }
      }
      for (int i = to - 1; i >= from; i--) {
         list.remove(i);
      }
   }

   /** Return a scrambled and spread version of {@code hashCode}. */
   public static int scrambleHash(int hashCode) {
      // The int is widened to long for the multiply; casting back keeps the low 32 bits, matching
      // int multiplication. Then it rotates left 15 and multiplies again.
      long k = hashCode * 0xcc9e2d51L;
      k = Integer.rotateLeft((int) k, 15) * 0x1b873593L;
      return (int) k;
   }

   /** Returns the scrambled hash code of {@code object}, using zero for null. */
   public static int hashOf(Object object) {
      return scrambleHash(object == null ? 0 : object.hashCode());
   }

   /**
    * Copies the first entry into an immutable single-entry map; any further entries are dropped,
    * and an empty map throws NoSuchElementException from next().
    */
   public static final Map singleEntryMap(LinkedHashMap map) {
   Map.Entry entry = (Map.Entry)map.entrySet().iterator().next();
   Map result = Collections.singletonMap(entry.getKey(), entry.getValue());
   Intrinsics.checkNotNullExpressionValue(result, "with(entries.iterator().…ingletonMap(key, value) }");
   return result;
   }

   public void layout(float x, float y, LayoutParams params) {
      throw null;
   }

   public static String licenseKey;
   public static String emptyText = "";
   public static MiscUtils sharedInstance;

   public static void validateLicenseKey() {
      // Accepts exactly 24 characters, each a lowercase hex letter a to f or a digit. The pattern
      // is compiled on every call.
      Pattern licenseRegexp = Pattern.compile("^[a-f\\d]{24}$");
      String key = MiscUtils.licenseKey;
      // Null, uppercase hex or any other length all fail, with an unchecked exception.
      if (key == null || !licenseRegexp.matcher(key).matches()) {
         throw new RuntimeException("A valid CloudRail license key is required. You can get one for free at https://developers.cloudrail.com");
      }
   }

   /**
    * Classifies by the URI path's extension, so a query is ignored: "a.js?v=1" has path "a.js" and
    * gives 3. CSS gives 2 and HTML gives 1. Image extensions, unknown extensions, empty input and
    * parse failures all stay 4.
    */
   public static int getResourceType(String str) {
      int resourceType = 4;
      if (!TextUtils.isEmpty(str)) {
         try {
            String path = Uri.parse(str).getPath();
            if (path != null) {
               if (path.endsWith(".css")) {
                  resourceType = 2;
               } else if (path.endsWith(".js")) {
                  resourceType = 3;
               } else if (!path.endsWith(".jpg") && !path.endsWith(".gif") && !path.endsWith(".png") && !path.endsWith(".jpeg") && !path.endsWith(".webp") && !path.endsWith(".bmp") && !path.endsWith(".ico")) {
                  if (path.endsWith(".html")) {
                     resourceType = 1;
                  }
               }
            }
         } catch (Throwable ignored) {
         }
      }
      return resourceType;
   }

   public static String base64Encode(String str) {
      if (TextUtils.isEmpty(str)) {
         return "";
      }
      // Uses the platform default charset, and the same flag value as base64Decode so the two
      // round-trip.
      return Base64.encodeToString(str.getBytes(), 10);
   }

   public static void requireNonNull(Object value, String description) {
      if (value == null) {
         throw new IllegalArgumentException(description);
      }
   }

   public static void requireNotEmpty(String value, String description) {
      if (TextUtils.isEmpty(value)) {
         throw new IllegalArgumentException(description);
      }
   }

   /**
    * A null counter means tracking is off, and the call does nothing.
    */
   public static void incrementIfActive(AtomicLong trafficLong, int size) {
      if (trafficLong != null) {
         trafficLong.getAndAdd(size);
      }

   }

   /**
    * Removes spans of the same class that cover exactly start to end with flag value 33, then sets
    * the new span with the same flags. Repeated calls over one range leave one such span instead
    * of stacking copies; spans over other ranges or with other flags are kept.
    */
   public static void setUniqueSpan(SpannableStringBuilder spannableStringBuilder, Object span, int start, int end) {
      Object[] spans = spannableStringBuilder.getSpans(start, end, span.getClass());
      int length = spans.length;

      for(int i = 0; i < length; ++i) {
         Object oldSpan = spans[i];
         if (spannableStringBuilder.getSpanStart(oldSpan) == start && spannableStringBuilder.getSpanEnd(oldSpan) == end && spannableStringBuilder.getSpanFlags(oldSpan) == 33) {
            spannableStringBuilder.removeSpan(oldSpan);
         }
      }

      spannableStringBuilder.setSpan(span, start, end, 33);
   }

   public static String base64Decode(String str) {
      if (TextUtils.isEmpty(str)) {
         return "";
      }
      // Decodes with the flag value base64Encode uses, then builds the string in the default
      // charset.
      return new String(Base64.decode(str, 10));
   }

   public static void beginTraceSection(String sectionName) {
      if (android.os.Build.VERSION.SDK_INT >= 18) {
         Trace.beginSection(sectionName);
      }

   }

   /**
    * Returns undelivered unchanged when the handler succeeds. The caller threads the result
    * through successive calls, so one exception collects every handler failure.
    */
   public static final UndeliveredElementException callUndeliveredHandler(Function1 onUndelivered, Object element, UndeliveredElementException undelivered) {
      try {
         onUndelivered.invoke(element);
      } catch (Throwable e) {
         // With no earlier failure, or when the earlier failure wraps this same throwable, a new
         // wrapper is returned. Otherwise this throwable is added to the existing exception as
         // suppressed.
         if (undelivered == null || undelivered.getCause() == e) {
            return new UndeliveredElementException("Exception in undelivered element handler for " + element, e);
         }

         kotlin.ExceptionsKt.addSuppressed(undelivered, e);
      }

      return undelivered;
   }


   public static void checkArgument(boolean expression) {
      if (!expression) {
         throw new IllegalArgumentException();
      }
   }


   public static void checkArgumentWithMessage(boolean expression, String errorMessage) {
      if (!expression) {
         throw new IllegalArgumentException(errorMessage);
      }
   }

   /**
    * Zero passes; only negatives throw.
    */
   public static void checkNonNegative(int n) {
      if (n < 0) {
         throw new IllegalArgumentException();
      }
   }

   public static void checkNotNull(Object reference, String errorMessage) {
      if (reference == null) {
         throw new NullPointerException(errorMessage);
      }
   }


   /**
    * The min check runs first, so if min exceeds max, any x below min returns min.
    */
   public static int clamp(int x, int min, int max) {
      if (x < min) {
         return min;
      }
      if (x > max) {
         return max;
      }
      return x;
   }

   @Override
   public WindowInsetsCompat transform(WindowInsetsCompat windowInsets, RelativePadding insetsConfig) {
      // Insets pass through untouched, and insetsConfig is not read.
      return windowInsets;
   }

   public static int applyAlpha(int color, int alpha) {
      // Scales the existing alpha by alpha / 255 with integer division; alpha 128 with alpha 128
      // gives 16384 / 255 = 64.
      return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
   }


   public static int withScaledAlpha(float alphaScale, int backgroundColor, int color) {
      // Scales the color's alpha with rounding (255 × 0.5 = 127.5 gives 128), then composites the
      // result over backgroundColor.
      return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaScale)), backgroundColor);
   }


   /**
    * Lists the direct children of a tree document URI by document id. Any query failure, including
    * a null cursor, is logged and yields the children read so far, possibly none.
    */
   public static Uri[] listDocumentChildren(Context context, Uri uri) {
      Intrinsics.checkNotNullParameter(context, "context");
      ContentResolver resolver = context.getContentResolver();
      Uri childrenUri = android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(uri, android.provider.DocumentsContract.getDocumentId(uri));
      ArrayList<Uri> results = new ArrayList<>();
      Cursor c = null;
      try {
         c = resolver.query(childrenUri, new String[]{"document_id"}, null, null, null);
         while (c.moveToNext()) {
            results.add(android.provider.DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
         }
      } catch (Exception e) {
         Log.w("DocumentFile", "Failed query: " + e);
      } finally {
         // The cursor is always closed. A RuntimeException from close propagates; a checked
         // exception from close is dropped.
         AutoCloseable closeable = c;
         if (closeable != null) {
            try {
               closeable.close();
            } catch (RuntimeException rethrown) {
               throw rethrown;
            } catch (Exception ignored) {
            }
         }
      }
      return results.toArray(new Uri[0]);
   }

   @Override
   public Object createMap() {
      // A sorted, thread-safe map. Keys must be mutually Comparable and non-null, since no
      // comparator is given.
      return new ConcurrentSkipListMap();
   }

   public static boolean isDarkColor(int color) {
      // True only for non-zero colors whose luminance exceeds 0.5. The value 0 returns false
      // without computing luminance.
      return color != 0
              && ColorUtils
              .calculateLuminance(color) > 0.5D;
   }

    @Override
    public void start(com.bumptech.glide.manager.LifecycleListener listener) {
      // Starts the listener at once; stop below does nothing, so no matching stop is sent.
      listener.onStart();
   }

    @Override
    public void stop(com.bumptech.glide.manager.LifecycleListener listener) {
    }

    /** Collapses repeated runs of frames, keeping at most ten copies of each run. */
    @Override
    public StackTraceElement[] collapseRepeatedFrames(StackTraceElement[] stackTrace)
   {
      // seen maps each frame to the index where it last began a block. A repeated frame proposes a
      // period equal to the distance back to it.
      Map<StackTraceElement, Integer> seen = new HashMap<StackTraceElement, Integer>();
      StackTraceElement[] panicTrace = new StackTraceElement[stackTrace.length];

      int outputIndex = 0;
      int currentRepetitions = 1;

      for (int i = 0; i < stackTrace.length; i++)
      {
         StackTraceElement currentElement = stackTrace[i];
         Integer previousIndexObj = seen.get(currentElement);

         if (previousIndexObj != null)
         {
            int previousIndex = previousIndexObj;
            int repetitionLength = i - previousIndex;

            boolean allEqual = true;
            // A repeat counts only if the whole next period matches the previous one and fits in
            // the array.
            if (i + repetitionLength <= stackTrace.length)
            {
               for (int offset = 0; offset < repetitionLength; offset++)
               {
                  if (!stackTrace[previousIndex + offset].equals(stackTrace[i + offset]))
                  {
                     allEqual = false;
                     break;
                  }
               }
            }
            else
            {
               allEqual = false;
            }

            if (allEqual)
            {
               seen.put(currentElement, i);

               int count = i - previousIndexObj;
               // The first copy was written frame by frame, so nine copied blocks make ten copies
               // in all. Further matching blocks are skipped without output.
               if (currentRepetitions < 10)
               {
                  System.arraycopy(stackTrace, i, panicTrace, outputIndex, count);
                  outputIndex += count;
                  currentRepetitions++;
               }

               // Together with the loop increment this jumps a full period ahead. The next block's
               // first frame is then found at i and tested the same way.
               i = i + repetitionLength - 1;
               continue;
            }
         }

         panicTrace[outputIndex] = stackTrace[i];
         outputIndex++;
         // A frame written singly ends any run, so the repetition count restarts.
         currentRepetitions = 1;

         seen.put(currentElement, i);
      }

      StackTraceElement[] result = new StackTraceElement[outputIndex];
      System.arraycopy(panicTrace, 0, result, 0, outputIndex);
      // Example: A B A B A B C keeps all seven frames, so the original array is returned; only
      // when frames were dropped is the trimmed copy returned.
      if (outputIndex < stackTrace.length)
      {
         return result;
      }
      return stackTrace;
   }

}
