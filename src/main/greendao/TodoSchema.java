import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

import java.io.File;

/**
 * The app's database schema, run by the build through greenDAO's generator, which writes
 * DaoMaster, DaoSession, the DAOs and the entities of com.telvara.document.dao into args[0].
 */
public class TodoSchema {
    public static void main(String[] args) throws Exception {
        // 2: the second version of the tables; DBOpenHelper migrates older databases
        Schema schema = new Schema(2, "com.telvara.document.dao");

        Entity docs = schema.addEntity("TodoDocs");
        docs.addIdProperty();
        docs.addLongProperty("noteId");
        docs.addStringProperty("title");
        docs.addStringProperty("contentType");
        docs.addLongProperty("createTime");

        Entity note = schema.addEntity("TodoNote");
        note.addIdProperty();
        note.addLongProperty("cloudId");
        note.addStringProperty("key");
        note.addStringProperty("title");

        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
