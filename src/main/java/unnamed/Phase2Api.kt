/*
 * Sends a signed JSON POST to a configured server route and turns the outcome into a SuccessResult
 * holding the caller's parsed value, an ApiFailure for a non-200 reply or failed parse, or a
 * TransportFailure for configuration, signing, network or oversize-body problems. postSignedJson
 * reads the installation id and optional pinned certificate fingerprint from the same private
 * preferences file, gets signing header values from RequestSigner, then sends the request. The
 * other members parse HTTP Date headers and ISO-8601 timestamps into epoch milliseconds, escape
 * text for hand-built JSON, and cap response bodies at 64 KiB.
 */
package unnamed

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

object Phase2Api {
  /**
   * Groups 1 to 6 hold date and time, 7 the optional fraction, 8 the offset sign and 9 to 10 the
   * offset hours and minutes; a timestamp ending in Z leaves group 8 empty.
   */
  val ISO_TIMESTAMP_PATTERN = Regex(
    "^(\\d{4})-(\\d{2})-(\\d{2})[Tt](\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{1,9}))?(?:[Zz]|([+-])(\\d{2}):(\\d{2}))$"
  )
  /**
   * Tried in order by parseHttpDate: the RFC 1123, RFC 850 and asctime forms of the HTTP Date
   * header.
   */
  val DATE_FORMATS = arrayOf(
    "EEE, dd MMM yyyy HH:mm:ss zzz",
    "EEEE, dd-MMM-yy HH:mm:ss zzz",
    "EEE MMM d HH:mm:ss yyyy"
  )

  /**
   * Creates a TLS socket factory backed by a [PinningTrustManager] for the given SHA-256 fingerprint (hex).
   * Restricted to loopback lab hosts by the calling client.
   */
  fun createPinnedSocketFactory(pinnedSha256: String): SSLSocketFactory {
    val trustManager = PinningTrustManager(pinnedSha256)
    // Null key managers mean no client certificate is offered, and a null random source leaves
    // JSSE to use its default.
    val sslContext = SSLContext.getInstance("TLS")
    sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
    return sslContext.socketFactory
  }

  @Suppress("UNCHECKED_CAST")
  fun postSignedJson(
    context: Context,
    route: String,
    body: ByteArray,
    parser: ActionListener
  ): Any {
    // A missing or blank id makes require throw, so the caller gets a non-retryable
    // TransportFailure named IllegalArgumentException and nothing is sent.
    val installationId = try {
      val prefs = context.getSharedPreferences("mrui_phase2_config", Context.MODE_PRIVATE)
      val id = (prefs.getString("phase2_installation_id", "") ?: "").trim()
      require(id.isNotEmpty()) { "Phase 2 installationId is not configured" }
      id
    } catch (e: Exception) {
      return TransportFailure(e.javaClass.simpleName, false)
    }

    val signed = try {
      RequestSigner.sign(context, route, installationId, body)
    } catch (e: Exception) {
      return TransportFailure(e.javaClass.simpleName, false)
    }

    // The id header uses the value returned by the signer, not the locally read one.
    val headers = mapOf(
      "Content-Type" to "application/json; charset=utf-8",
      "Accept" to "application/json",
      "X-MRUI-Installation-Id" to signed.installationId,
      "X-MRUI-Nonce" to signed.nonce,
      "X-MRUI-Timestamp" to signed.timestamp,
      "X-MRUI-Signature" to signed.signature
    )

    val baseUrl = try {
      CampaignUtils.getPhase2BaseUrl(context)
    } catch (e: Exception) {
      return TransportFailure(e.javaClass.simpleName, false)
    }
    val prefs = context.getSharedPreferences("mrui_phase2_config", Context.MODE_PRIVATE)
    // An empty fingerprint means no pinning override and default TLS validation.
    val pinnedCert = (prefs.getString("phase2_pinned_cert_sha256", "") ?: "").trim().lowercase(Locale.US)
    val urlStr = "$baseUrl$route"

    var connection: HttpURLConnection? = null
    val result = try {
      val url = URL(urlStr)
      connection = url.openConnection() as HttpURLConnection
      
      // With a fingerprint set, any non-loopback HTTPS host throws here; IllegalArgumentException
      // is not an IOException, so the generic catch turns it into a non-retryable
      // TransportFailure.
      if (connection is HttpsURLConnection && pinnedCert.isNotEmpty()) {
        val hostname = (url.host ?: "").lowercase(Locale.US)
        if (hostname == "127.0.0.1" || hostname == "localhost" || hostname == "10.0.2.2") {
          connection.sslSocketFactory = createPinnedSocketFactory(pinnedCert)
          connection.hostnameVerifier = LoopbackHostnameVerifier(hostname)
        } else {
          throw IllegalArgumentException("Pinned self-signed cert override is strictly restricted to loopback lab hosts")
        }
      }
      connection.requestMethod = "POST"
      // With redirects off, a 3xx reply comes back as its own status and ends up as an ApiFailure
      // coded HTTP_3xx.
      connection.instanceFollowRedirects = false
      connection.useCaches = false
      connection.connectTimeout = 10_000
      connection.readTimeout = 45_000
      connection.doOutput = true

      for ((k, v) in headers) {
        connection.setRequestProperty(k, v)
      }

      // Content-Length is fixed to body.size, so exactly that many bytes must be written below.
      connection.setFixedLengthStreamingMode(body.size)
      connection.outputStream.use { os ->
        os.write(body)
        os.flush()
      }

      val statusCode = connection.responseCode

      // The Date header is parsed first; connection.date is 0 when absent, so takeIf turns that
      // into null.
      val serverTime = parseHttpDate(connection.getHeaderField("Date"))
        ?: connection.date.takeIf { it > 0L }

      val stream = if (statusCode in 200..299) {
        connection.inputStream
      } else {
        // errorStream can be null, in which case bodyText stays empty.
        connection.errorStream
      }

      var bodyText = ""
      if (stream != null) {
        val readResult = readBodyUtf8(stream)
        if (readResult == null) {
          // Returning from inside try still runs finally, so the connection is disconnected.
          return TransportFailure("ResponseExceeded64KiB", retryable = false)
        }
        bodyText = readResult
      }

      SuccessResult(RawHttpResponse(
        statusCode = statusCode,
        bodyText = bodyText,
        serverTimeEpochMs = serverTime
      ))
    } catch (e: SocketTimeoutException) {
      // SocketTimeoutException is an IOException, so it must be caught first to stay the only
      // retryable transport error.
      TransportFailure("SocketTimeoutException", retryable = true)
    } catch (e: IOException) {
      TransportFailure(e.javaClass.simpleName, retryable = false)
    } catch (e: Exception) {
      // Cancellation is rethrown so a cancelled coroutine is not reported as a transport failure.
      if (e is CancellationException) throw e
      TransportFailure(e.javaClass.simpleName, retryable = false)
    } finally {
      connection?.disconnect()
    }

    return when (result) {
      is SuccessResult<RawHttpResponse> -> {
        val raw = result.value
        // Only status 200 reaches the parser; 201 or 204 take the error branch, and a parser
        // returning null becomes MALFORMED_SERVER_RESPONSE.
        if (raw.statusCode == 200) {
          val parsed = parser.parse(raw)
          
          if (parsed == null) {
            AppLog.log(LogLevel.WARNING, "PHASE2_API", "MALFORMED_200_RESPONSE", "Failed strict parse of $route response (len=${raw.bodyText.length})", emptyMap())
            ApiFailure(ApiError(
              statusCode = raw.statusCode,
              errorCode = "MALFORMED_SERVER_RESPONSE",
              message = "Failed strict response validation",
              retryable = false,
              retryAfterSeconds = null
            ))
          } else {
            SuccessResult(parsed)
          }
        } else {
          // Parse structured error envelope safely or use status-based defaults
          val jsonMap = CursorUtil.parseJsonObject(raw.bodyText)
          val errorObj = if (jsonMap != null) {
            // Each field falls back on its own; a 503 body of {"retryAfterSeconds":30} gives
            // errorCode HTTP_503, retryable true and retryAfterSeconds 30.
            ApiError(
              statusCode = raw.statusCode,
              errorCode = (jsonMap["errorCode"] as? String)?.takeIf { it.isNotBlank() } ?: "HTTP_${raw.statusCode}",
              message = jsonMap["message"] as? String ?: "Server returned HTTP ${raw.statusCode}",
              retryable = jsonMap["retryable"] as? Boolean ?: (raw.statusCode >= 500),
              retryAfterSeconds = (jsonMap["retryAfterSeconds"] as? Number)?.toInt()
            )
          } else {
            ApiError(
              statusCode = raw.statusCode,
              errorCode = "HTTP_${raw.statusCode}",
              message = "Server returned HTTP ${raw.statusCode}",
              retryable = raw.statusCode >= 500,
              retryAfterSeconds = null
            )
          }
          AppLog.log(LogLevel.INFO, "PHASE2_API", "HTTP_${raw.statusCode}_${errorObj.errorCode}", "route=$route status=${raw.statusCode} code=${errorObj.errorCode} retryable=${errorObj.retryable}", emptyMap())
          ApiFailure(errorObj)
        }
      }
      is TransportFailure -> result
      is ApiFailure -> result
      else -> throw NoWhenBranchMatchedException()
    }
  }

  fun parseHttpDate(dateHeader: String?): Long? {
    if (dateHeader.isNullOrBlank()) return null
    val trimmed = dateHeader.trim()
    if (trimmed.isEmpty()) return null

    val utcTimeZone = TimeZone.getTimeZone("UTC")
    for (format in DATE_FORMATS) {
      try {
        // A fresh SimpleDateFormat per attempt avoids sharing that non-thread-safe class; UTC
        // applies only when the text carries no zone of its own.
        val sdf = SimpleDateFormat(format, Locale.US)
        sdf.timeZone = utcTimeZone
        sdf.isLenient = false
        val parsed = sdf.parse(trimmed)
        // A parse at or before the epoch counts as failure, so the next format is tried.
        if (parsed != null && parsed.time > 0L) {
          return parsed.time
        }
      } catch (e: Exception) {
      }
    }
    return null
  }

  /**
   * Parses an ISO-8601 timestamp (optional fraction, `Z` or `±hh:mm` offset) into epoch milliseconds.
   */
  fun parseIsoTimestamp(isoStr: String?): Long? {
    if (isoStr.isNullOrBlank()) return null
    val trimmed = isoStr.trim()
    val match = ISO_TIMESTAMP_PATTERN.matchEntire(trimmed) ?: return null
    val groups = match.groupValues

    val year = groups[1].toIntOrNull() ?: return null
    val month = groups[2].toIntOrNull() ?: return null
    val day = groups[3].toIntOrNull() ?: return null
    val hour = groups[4].toIntOrNull() ?: return null
    val minute = groups[5].toIntOrNull() ?: return null
    val second = groups[6].toIntOrNull() ?: return null

    val fracStr = groups[7]
    // The fraction is cut to milliseconds: "5" is padded to "500" and gives 500, while "123456"
    // keeps "123" and gives 123.
    val millis = if (fracStr.isEmpty()) {
      0
    } else {
      val padded = if (fracStr.length >= 3) {
        fracStr.subSequence(0, fracStr.length)
      } else {
        StringBuilder(fracStr).apply {
          repeat(3 - fracStr.length) { append('0') }
        }
      }
      padded.toString().substring(0, 3).toIntOrNull() ?: return null
    }

    val calendar = GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US).apply {
      // Non-lenient fields make timeInMillis throw on values like month 13 or 30 February, which
      // the catch below turns into null.
      isLenient = false
      set(GregorianCalendar.YEAR, year)
      set(GregorianCalendar.MONTH, month - 1)
      set(GregorianCalendar.DAY_OF_MONTH, day)
      set(GregorianCalendar.HOUR_OF_DAY, hour)
      set(GregorianCalendar.MINUTE, minute)
      set(GregorianCalendar.SECOND, second)
      set(GregorianCalendar.MILLISECOND, millis)
    }

    val base = try {
      calendar.timeInMillis
    } catch (e: Exception) {
      return null
    }

    val offsetStr = groups[8]
    // An empty sign means the Z suffix matched, so the time is already UTC.
    if (offsetStr.isEmpty()) return base

    val offsetHours = groups[9].toIntOrNull() ?: return null
    val offsetMinutes = groups[10].toIntOrNull() ?: return null
    // For +05:30, 5 × 60 + 30 = 330 minutes, or 19,800,000 ms, is subtracted, since that local
    // time is ahead of UTC.
    val offsetMillis = (offsetHours * 60L + offsetMinutes) * 60 * 1000
    return if (offsetStr == "+") {
      base - offsetMillis
    } else {
      base + offsetMillis
    }
  }

  fun escapeJson(input: String): String {
    val sb = StringBuilder(input.length + 8)
    for (char in input) {
      val escaped = when (char) {
        '"' -> "\\\""
        '\\' -> "\\\\"
        '\b' -> "\\b"
        '\u000C' -> "\\f"
        '\n' -> "\\n"
        '\r' -> "\\r"
        '\t' -> "\\t"
        else -> {
          if (char.code < 0x20) {
            String.format(Locale.US, "\\u%04x", char.code)
          } else {
            // Plain characters are appended here and the branch yields null, telling the check
            // below there is nothing more to append.
            sb.append(char)
            null
          }
        }
      }
      if (escaped != null) {
        sb.append(escaped)
      }
    }
    return sb.toString()
  }

  fun StringBuilder.appendStringField(key: String, value: String) {
    // Writes only "key":"value" with no comma or braces; the caller adds separators and object
    // delimiters.
    append('"').append(escapeJson(key)).append("\":\"").append(escapeJson(value)).append('"')
  }

  fun StringBuilder.appendLongField(key: String, value: Long) {
    // The number is written unquoted, as a JSON number.
    append('"').append(escapeJson(key)).append("\":").append(value)
  }

  /** Reads the stream as UTF-8, or returns null once the body would exceed 64 KiB. */
  @Throws(IOException::class)
  fun readBodyUtf8(inputStream: InputStream): String? {
    // use closes the stream on every path, including the early null return.
    return inputStream.use { stream ->
      val buffer = ByteArrayOutputStream()
      val chunk = ByteArray(4096)
      var bytesRead: Int
      while (stream.read(chunk).also { bytesRead = it } >= 0) {
        // The limit is checked before writing, so a body of exactly 65,536 bytes passes; at 63,488
        // buffered bytes, a full 4,096-byte chunk makes 67,584 and returns null.
        if (buffer.size() + bytesRead > 64 * 1024) {
          return null
        }
        buffer.write(chunk, 0, bytesRead)
      }
      // Decoding once at the end keeps multi-byte UTF-8 characters split across chunk boundaries
      // intact.
      buffer.toByteArray().toString(Charsets.UTF_8)
    }
  }
}
