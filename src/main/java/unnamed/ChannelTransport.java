/*
 * Declares what a request transport offers: writing headers, opening a sized output stream,
 * reading a body, and reporting length and status.
 */
package unnamed;

public interface ChannelTransport {
    DataSink openStream(RequestHolder requestHolder, long length);

    ResourceStream prepareRequest(ResourceKey resourceKey);

    void release();

    void cancel();

    void flush();

    ChunkSource getRequestBody(boolean flag);

    long contentLength(ResourceKey resourceKey);

    void setHeaders(RequestHolder requestHolder);

    TransferStatus getStatus();
}
