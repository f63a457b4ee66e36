// Android build steps Maven lacks, run by gmavenplus in generate-sources:
// 1. the sources: src/main/java less the files the README lists as outside the build, plus stubs/;
// 2. AARs: each unpacked, its classes.jar (and libs/*.jar) put on the class path;
// 3. resources: aapt2 compiles every AAR's res/ and src/main/res, links them into an APK and
//    writes R.java for mok.android and every library package; Robolectric finds them
//    through com/android/tools/test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)

// ---- 1. sources
def readme = new File(base, 'README.md').text
def section = readme.find(/(?s)<!-- out-of-build -->(.*)<!-- \/out-of-build -->/) { all, body -> body } ?: ''
def excluded = section.readLines().findAll { it.trim().startsWith('- `') }
        .collect { (it =~ /`([^`]+)`/)[0][1] }
def isExcluded = { String rel ->
    excluded.any { e -> e.endsWith('/') ? rel.startsWith(e) : (e.contains('*') ? rel ==~ e.replace('.', '\\.').replace('**', '@').replace('*', '[^/]*').replace('@', '.*') : rel == e) }
}
def src = new File(target, 'filtered-src')
src.deleteDir()
def copied = 0
['src/main/java', 'stubs'].each { root ->
    def dir = new File(base, root)
    if (!dir.exists()) return
    dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = base.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (!(rel.endsWith('.kt') || rel.endsWith('.java')) || isExcluded(rel)) return
        def out = new File(src, root == 'stubs' ? rel : dir.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath())
        copied++
    }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(src.path)
log.info("sources in the build: $copied")

// ---- 2. AARs on the class path
def aarDir = new File(target, 'aar')
def resDirs = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.isDirectory()) return
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << zip.getInputStream(e) }
        }
        zip.close()
        new File(dir, '.done').text = ''
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.extension = 'jar'
    a.artifactHandler = handler
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) { classes = new File(dir, 'empty.jar'); if (!classes.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close() }
    a.file = classes
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def art = new DefaultArtifact(a.groupId, "${a.artifactId}-${j.name}", a.version, a.scope, 'jar', null, new DefaultArtifactHandler('jar'))
        art.file = j
        extra << art
    }
    def res = new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def pkg = (manifest.text =~ /package="([^"]+)"/)
        if (pkg.find()) packages << pkg.group(1)
    }
    if (res.exists() && res.list().length > 0) resDirs << [name: dir.name, dir: res]
}
project.artifacts.addAll(extra)

// ---- 3. resources
def aapt2 = '/usr/bin/aapt2'
def framework = '/usr/share/android-framework-res/framework-res.apk'
def resOut = new File(target, 'res')
resOut.mkdirs()
def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def text = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("${cmd.join(' ')}\n$text")
}
// aapt2 2.19 knows no <macro>, and the framework's table (API 29) has no android:attr/lStar nor
// anything newer: a copy of the folder with each macro put in place, lStar items and -v30+ folders
// left out.
def newer = { String folder -> folder ==~ /.*-v(3\d|[4-9]\d).*/ }
def prepare = { String name, File dir ->
    def texts = [:]
    def macros = [:]
    dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8')
        (t =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        texts[f] = t
    }
    if (!macros && !texts.values().any { it.contains('lStar') } && !dir.list().any { newer(it) }) return dir
    def copy = new File(target, "res-src/$name")
    copy.deleteDir()
    dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (newer(f.parentFile.name)) return
        def out = new File(copy, dir.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (!texts.containsKey(f)) { Files.copy(f.toPath(), out.toPath()); return }
        def t = texts[f].replaceAll(/(?s)\s*<macro name="[^"]+">.*?<\/macro>/, '')
        for (int i = 0; i < 5 && t.contains('@macro/'); i++) t = t.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
        t = t.replaceAll(/\s*<item name="android:lStar"[^<]*<\/item>/, '').replaceAll(/\s*<attr name="android:lStar"\/>/, '').replaceAll(/\s*android:lStar="[^"]*"/, '')
        out.setText(t, 'UTF-8')
    }
    copy
}
def flats = []
resDirs.each { r ->
    def flat = new File(resOut, "${r.name}.zip")
    if (!flat.exists()) {
        def tmp = new File(resOut, "${r.name}.tmp.zip")
        tmp.delete()
        run([aapt2, 'compile', '--dir', prepare(r.name, r.dir), '-o', tmp])
        tmp.renameTo(flat)
    }
    flats << flat
}
def appRes = new File(base, 'src/main/res')
def appFlat = new File(resOut, 'app.zip')
appFlat.delete()
if (appRes.exists()) {
    run([aapt2, 'compile', '--dir', appRes, '-o', appFlat])
    flats << appFlat
}
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
packages.remove('mok.android')
packages << 'com.fenvovik.semo'
def link = [aapt2, 'link', '-o', apk, '-I', framework, '--manifest', manifest, '--java', rDir,
            '--auto-add-overlay', '--extra-packages', packages.join(':')]
flats.each { link += ['-R', it] }
run(link)
project.addCompileSourceRoot(rDir.path)

def testConfig = new File(target, 'test-config/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${manifest.absolutePath}
android_custom_package=mok.android
"""
