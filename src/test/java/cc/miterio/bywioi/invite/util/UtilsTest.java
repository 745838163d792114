package cc.miterio.bywioi.invite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.util.Validator;

import org.junit.Test;

public class UtilsTest extends AppTest {

    @Test
    public void validatorRules() {
        assertTrue(Validator.isQQ("12345") && Validator.isQQ("12345678901"));
        assertFalse(Validator.isQQ("01234") || Validator.isQQ("1234") || Validator.isQQ("123456789012"));
        assertTrue(Validator.isEmail("a.b-c@d.example.cn"));
        assertFalse(Validator.isEmail("a@b") || Validator.isEmail("a b@c.cn") || Validator.isEmail("@c.cn"));
        assertTrue(Validator.isTelephone("13800000000") && Validator.isTelephone("19912345678"));
        assertFalse(Validator.isTelephone("12800000000") || Validator.isTelephone("1380000000")
                || Validator.isTelephone("138000000001"));
    }

    @Test
    public void namesAndRepetitionTimes() {
        assertTrue(Utils.check("家人_Tom1"));
        assertFalse(Utils.check("") || Utils.check("a b") || Utils.check("a!") || Utils.check(null));
        String[] names = app.getResources().getStringArray(R.array.repetitionTime);
        for (int i = 0; i < names.length - 1; i++) {
            assertEquals(names[i], Utils.fixTypeByTimes(app, Utils.setDoubleTime(app, names[i])));
        }
        assertEquals("", Utils.setDoubleTime(app, names[names.length - 1]));
        assertEquals(names[names.length - 1], Utils.fixTypeByTimes(app, "1010100"));
        assertEquals("", Utils.fixTypeByTimes(app, "101"));
        assertEquals("", Utils.fixTypeByTimes(app, null));
    }
}
