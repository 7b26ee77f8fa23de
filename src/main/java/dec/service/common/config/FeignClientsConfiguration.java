/*
 * Supplies the encoder Feign clients use for request bodies by wrapping Spring's HTTP message
 * converters in FeignSpringEncoder. The converters are reached lazily through an ObjectFactory
 * rather than injected directly.
 */
package dec.service.common.config;

import dec.service.common.config.feign.encoder.FeignSpringEncoder;

import feign.codec.Encoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignClientsConfiguration {

    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    @Bean
    public Encoder feignEncoder() {
        return new FeignSpringEncoder(messageConverters);
    }
}
