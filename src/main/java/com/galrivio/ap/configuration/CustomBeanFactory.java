/*
 * Defines shared beans: JAXB-backed XML parsers for object and heartbeat messages, a retry
 * template for REST calls, and a Drools KieContainer. The KieContainer is built only when
 * ruleEngine.enabled is true, from a rule file under lda-properties/Rules in the working
 * directory. The rule file type property picks between a DRL file and the spreadsheet. The
 * spreadsheet path also compiles the sheet into a DRL copy on disk.
 */
package com.galrivio.ap.configuration;

import com.galrivio.ilcore.dacq.model.HeartbeatData;
import com.galrivio.ilcore.dacq.model.Objectdata;
import com.galrivio.ilcore.dacq.parser.IParser;
import com.galrivio.ilcore.dacq.parser.XMLParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

import javax.xml.bind.JAXBException;

import org.drools.decisiontable.InputType;
import org.drools.decisiontable.SpreadsheetCompiler;
import org.kie.api.KieServices;
import org.kie.api.builder.KieBuilder;
import org.kie.api.builder.KieFileSystem;
import org.kie.api.builder.KieModule;
import org.kie.api.runtime.KieContainer;
import org.kie.internal.io.ResourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.retry.RetryOperations;
import org.springframework.retry.RetryPolicy;
import org.springframework.retry.backoff.FixedBackOffPolicy;
import org.springframework.retry.policy.SimpleRetryPolicy;
import org.springframework.retry.support.RetryTemplate;

/**
 * <p>
 * Spring Bean Factory for the application.
 */

@Configuration
public class CustomBeanFactory {
    public static final Logger LOG = LoggerFactory.getLogger(CustomBeanFactory.class);

    /**
     * Defaults to DT; only DRL, in any case, selects the DRL file, and every other value takes the
     * spreadsheet path.
     */
    @Value("${ruleEngine.processing.rule.file.type: DT}")
    private String ruleEngineProcessingRuleFileType;

    /**
     * Each parser is set up for one JAXB class; a JAXBException while building it fails context
     * startup.
     */
    @Bean(name = "objectDataParser")
    public IParser<Objectdata> getObjectDataParser() throws JAXBException {
        return new XMLParser<Objectdata>(Objectdata.class);
    }

    @Bean(name = "heartbeatDataParser")
    public IParser<HeartbeatData> getHeartbeatDataParser() throws JAXBException {
        return new XMLParser<HeartbeatData>(HeartbeatData.class);
    }

    @Bean(name = "restRetry")
    public RetryOperations retryTemplate() {
        // Allows up to 1000 attempts in total, retrying on any Exception. With the fixed 5000 ms
        // pause below, a call that keeps failing waits 999 × 5 s, about 83 minutes, before the
        // last error is thrown.
        RetryPolicy retryPolicy = new SimpleRetryPolicy(1000);
        FixedBackOffPolicy backOffPolicy = new FixedBackOffPolicy();
        backOffPolicy.setBackOffPeriod(5000);
        RetryTemplate template = new RetryTemplate();
        template.setRetryPolicy(retryPolicy);
        template.setBackOffPolicy(backOffPolicy);
        return template;
    }


    /**
     * Obtained when the configuration object is constructed, before any bean method here runs.
     */
    private final KieServices kieServices = KieServices.Factory.get();

    @Bean
    @ConditionalOnProperty(value = "ruleEngine.enabled", havingValue = "true")
    public KieContainer getKieContainer() {
        KieFileSystem kieFileSystem = kieServices.newKieFileSystem();
        // Example: started in /opt/app, this gives /opt/app/lda-properties/Rules, and the default
        // rule file is /opt/app/lda-properties/Rules/Rules.xls.
        String ruleFilePath = Paths.get(".").toAbsolutePath().normalize().toString() + File.separator + "lda-properties" + File.separator + "Rules";
        String ruleFile = ruleFilePath + File.separator + "Rules.xls";

        if ("DRL".equalsIgnoreCase(this.ruleEngineProcessingRuleFileType)) {
            ruleFile = ruleFilePath + File.separator + "Rules.drl";
        } else {
            // ruleFile is not reassigned in this branch, so Rules.xls itself is what is written to
            // the file system below; the compiled DRL goes to a separate file.
            compileAndSaveAsDRLFile(ruleFilePath, ruleFile);
        }
        kieFileSystem.write(ResourceFactory.newFileResource(ruleFile));
        KieBuilder kb = kieServices.newKieBuilder(kieFileSystem);
        // buildAll compiles every resource written to the file system; the container is then
        // created from the release id of that built module.
        kb.buildAll();
        KieModule kieModule = kb.getKieModule();
        return kieServices.newKieContainer(kieModule.getReleaseId());
    }

    /**
     * Reads the spreadsheet, converts it to DRL text and writes that to compiledDrool.drl in the
     * same folder. An IOException, a missing Rules.xls included, is logged and swallowed, so bean
     * creation goes on.
     */
    private void compileAndSaveAsDRLFile(String ruleFilePath, String ruleFile) {
        SpreadsheetCompiler sheetCompiler = new SpreadsheetCompiler();
        try (InputStream ruleStream = ResourceFactory.newFileResource(ruleFile).getInputStream()) {
            String drlStr = sheetCompiler.compile(ruleStream, InputType.XLS);
            File drlFile = new File(ruleFilePath + File.separator + "compiledDrool.drl");
            // createNewFile does nothing when the file exists; the FileWriter below truncates it
            // in either case.
            drlFile.createNewFile();
            try (FileWriter writer = new FileWriter(drlFile)) {
                writer.write(drlStr);
                writer.flush();
            }
        } catch (IOException e) {
            LOG.error(e.getMessage());
            e.printStackTrace();
        }
    }
}
