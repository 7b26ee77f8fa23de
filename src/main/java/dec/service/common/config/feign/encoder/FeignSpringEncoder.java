package dec.service.common.config.feign.encoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;

/**
 * Feign Encoder that writes request bodies through Spring's HTTP message converters.
 *
 */
public class FeignSpringEncoder extends SpringEncoder {
    public FeignSpringEncoder(ObjectFactory<HttpMessageConverters> messageConverters) {
        super(messageConverters);
    }
}
