/*
 * Shared JSON media type with a UTF-8 charset, used by RetrofitFactory.toJsonBody.
 */
package cn.zenrerix.lixin.common.network.api;

import okhttp3.MediaType;

public interface MediaTypes {
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
