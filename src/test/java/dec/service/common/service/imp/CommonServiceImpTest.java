/*
 * Tests the MongoDB Update that CommonService builds from an object's fields. The tests check
 * which fields land under $set, $unset or $push, how a selective flag and two name lists narrow
 * that, and how a name placed in both lists is refused. Each test builds a fresh Model and reads
 * the operator documents back through keys().
 */
package dec.service.common.service.imp;

import dec.service.common.annotation.NotUpdateField;
import dec.service.common.exception.ServiceInternalException;
import dec.service.common.service.CommonService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * CommonServiceImp.generateUpdate4Mongodb
 *
 */
class CommonServiceImpTest {
    /**
     * Built directly, with no Spring context, so these tests depend only on the service's own
     * logic.
     */
    private final CommonService commonService = new CommonServiceImp();

    static class Parent {
        String inherited = "p";
    }

    /**
     * Covers each case the tests check: an inherited field, a filled string, an empty string, a
     * null, an empty list, a filled list, a static field and a NotUpdateField one. The last two
     * must not appear under any operator.
     */
    static class Model extends Parent {
        static final long serialVersionUID = 1L;
        String name = "n";
        String blank = "";
        Integer none;
        List<String> empty = new ArrayList<>();
        List<String> tags = Arrays.asList("a", "b", "c");
        @NotUpdateField
        String secret = "s";
    }

    /**
     * Returns the field names under one operator, or an empty set when the update has no such
     * operator, so assertEquals can compare against setOf() either way.
     */
    private static Set<String> keys(Update update, String operator) {
        Document document = (Document) update.getUpdateObject().get(operator);
        return document == null ? Collections.emptySet() : document.keySet();
    }

    private static Set<String> setOf(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    void oneArgumentFormSetsFilledFieldsUnsetsEmptyOnesAndSkipsStaticAndNotUpdateFields() {
        Update update = this.commonService.generateUpdate4Mongodb(new Model());

        assertEquals(setOf("inherited", "name"), keys(update, "$set"));
        // An empty string, a null and an empty list all count as empty, so they are unset rather
        // than set.
        assertEquals(setOf("blank", "none", "empty"), keys(update, "$unset"));
        assertEquals(setOf("tags"), keys(update, "$push"));
    }

    @Test
    void selectiveModeLeavesEmptyFieldsOut() {
        // With the flag true, the same Model yields no $unset document at all.
        Update update = this.commonService.generateUpdate4Mongodb(new Model(), true);

        assertEquals(setOf("inherited", "name"), keys(update, "$set"));
        assertNull(update.getUpdateObject().get("$unset"));
    }

    @Test
    void excludeFieldsLeaveOutAndIncludeFieldsTakeOnlyTheListed() {
        Update excluded = this.commonService.generateUpdate4Mongodb(new Model(), Arrays.asList("name", "blank"), true);
        assertEquals(setOf("inherited"), keys(excluded, "$set"));

        // In the four-argument form the first list names the only fields taken and the second
        // leaves fields out. Here tags is left out, so there is no $push, and blank is still unset
        // even though the flag is true.
        Update included = this.commonService.generateUpdate4Mongodb(new Model(), Arrays.asList("name", "blank"),
                Collections.singletonList("tags"), true);
        assertEquals(setOf("name"), keys(included, "$set"));
        assertEquals(setOf("blank"), keys(included, "$unset"));
        assertNull(included.getUpdateObject().get("$push"));
    }

    @Test
    void fieldInBothListsThrows() {
        // A name in both lists is contradictory, and the test expects ServiceInternalException
        // whatever the flag.
        assertThrows(ServiceInternalException.class, () -> this.commonService.generateUpdate4Mongodb(new Model(),
                Arrays.asList("name"), Arrays.asList("name"), false));
    }

    @Test
    void listFieldIsPushedAndSlicedToItsOwnSize() {
        Update update = this.commonService.generateUpdate4Mongodb(new Model());

        Document push = (Document) update.getUpdateObject().get("$push");
        Map<String, Object> modifiers = new HashMap<>();
        for (Update.Modifier modifier : ((Update.Modifiers) push.get("tags")).getModifiers()) {
            modifiers.put(modifier.getKey(), modifier.getValue());
        }
        assertArrayEquals(new Object[] {"a", "b", "c"}, (Object[]) modifiers.get("$each"));
        // $slice is the negated list size, here -3 for three elements, so after the push the
        // stored array keeps only its last three entries.
        assertEquals(-3, modifiers.get("$slice"));
    }
}
