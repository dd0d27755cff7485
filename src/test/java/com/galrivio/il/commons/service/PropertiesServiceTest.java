/*
 * Checks that updating one key in a properties file rewrites only that key, appends keys that are
 * not yet there and keeps the existing comment lines. It also checks that reading from a missing
 * file throws an IOException, while an update creates the file. Each test writes into its own
 * JUnit temporary directory, so no file is shared between tests.
 */
package com.galrivio.il.commons.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesServiceTest {

    /**
     * JUnit 5 builds a new test instance for each test method by default, so each test gets a
     * fresh service and shares only the files on disk.
     */
    private final PropertiesService service = new PropertiesService();

    @Test
    void updateChangesOneKeyAndKeepsTheOthersAndTheComments(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("settings.properties");
        // The file starts with a comment line and two keys: b already exists and gets a new value,
        // while c is absent and must be appended.
        Files.write(file, "# kept comment\na=1\nb=2\n".getBytes(StandardCharsets.UTF_8));

        service.updatePropertyInFile(file.toString(), "b", "3");
        service.updatePropertyInFile(file.toString(), "c", "new");

        assertEquals("1", service.getPropertyInFile(file.toString(), "a"));
        assertEquals("3", service.getPropertyInFile(file.toString(), "b"));
        assertEquals("new", service.getPropertyInFile(file.toString(), "c"));
        // The comment must still open the file after both updates, so an update cannot drop or
        // move the leading comment.
        assertTrue(Files.readString(file).startsWith("# kept comment"));
    }

    @Test
    void aMissingFileCannotBeReadButIsCreatedOnUpdate(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("missing.properties");
        // Reading needs the file to exist, but the update below does not, because it creates the
        // file.
        assertThrows(IOException.class, () -> service.getPropertyInFile(file.toString(), "a"));

        service.updatePropertyInFile(file.toString(), "a", "1");
        assertEquals("1", service.getPropertyInFile(file.toString(), "a"));
    }
}
