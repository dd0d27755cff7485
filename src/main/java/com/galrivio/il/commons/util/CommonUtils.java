package com.galrivio.il.commons.util;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers shared by the LDA modules.
 * <p>
 * Partition keys: the rows of the partitioned tables carry the UTC day they belong to as an integer yyyyDDD
 * (year * 1000 + day of year), and the tables hold one partition per day, named "P" + key.
 */
public final class CommonUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtils.class);

    private CommonUtils() {
    }

    /**
     * @return the partition key of the given day of the given year
     */
    public static int generatePartitionKey(int year, int dayOfYear) {
        return year * 1000 + dayOfYear;
    }

    /**
     * @return the partition key of the UTC day of the given instant
     */
    public static int generateDailyPartitionKey(Instant instant) {
        LocalDate day = instant.atZone(ZoneOffset.UTC).toLocalDate();
        return generatePartitionKey(day.getYear(), day.getDayOfYear());
    }

    /**
     * @return the partition keys of every UTC day from the day of start to the day of end, both included
     */
    public static List<Integer> getDailyPartitionKeysInRange(Instant start, Instant end) {
        List<Integer> keys = new ArrayList<>();
        LocalDate last = end.atZone(ZoneOffset.UTC).toLocalDate();
        for (LocalDate day = start.atZone(ZoneOffset.UTC).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            keys.add(generatePartitionKey(day.getYear(), day.getDayOfYear()));
        }
        return keys;
    }

    /**
     * Decodes the read list of a barcode: a hexadecimal mask of 32 bits in which the n-th bit from the left is set
     * when device n read the code (as ObjectDataProcessor reads it for the MQTT feed).
     *
     * @return the numbers of the devices that read the code
     */
    public static Set<String> decodeReadList(String readList) {
        Set<String> devices = new TreeSet<>();
        if (readList == null || readList.trim().isEmpty()) {
            return devices;
        }
        String bits = String.format("%32s", new BigInteger(readList.trim(), 16).toString(2)).replace(' ', '0');
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                devices.add(String.valueOf(i + 1));
            }
        }
        return devices;
    }

    /**
     * Decrypts a password that was encrypted with the public key matching the RSA private key in
     * {@link CommonConstants#RSA_PRIVATE_KEY_FILE} (Base64 of RSA/ECB/PKCS1Padding). Where that key file does
     * not exist, or the value cannot be decrypted with it, the value is taken as the plain password.
     */
    public static String rsaDecrypt(String value) {
        Path keyFile = Paths.get(CommonConstants.RSA_PRIVATE_KEY_FILE);
        if (!Files.exists(keyFile)) {
            return value;
        }
        try {
            String pem = new String(Files.readAllBytes(keyFile), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            LOGGER.warn("Value could not be decrypted with the key in {}, it is used as it is: {}",
                    CommonConstants.RSA_PRIVATE_KEY_FILE, e.getMessage());
            return value;
        }
    }

    public static Instant nowTruncatedToSeconds() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /**
     * @return the whole seconds from start to end
     */
    public static long secondsBetween(Instant start, Instant end) {
        return Duration.between(start, end).getSeconds();
    }
}
