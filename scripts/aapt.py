#!/usr/bin/env python3
"""Unpacks each AAR of target/aar (classes.jar, libs/, res/, manifest) under target/aar-x, then compiles src/main/res with the res/ folders of the AARs (unpacked under target/aar-x) into
target/resources.ap_, writes the R classes of the app and of each library package, and tells
Robolectric where they are (com/android/tools/test_config.properties).

Debian's aapt is aapt1: the AARs' values are brought to its dialect first (top-level <id> tags
become <item type="id">, aapt2-only <macro> tags and repeated attrs of a styleable are dropped),
and the old android.support / android.arch copies, which androidx supersedes, give no resources."""
import os, re, shutil, subprocess, sys, zipfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def package_of(manifest):
    try:
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        return m.group(1) if m else None
    except OSError:
        return None


ANDROID_ATTRS = set(re.findall(r'android:attr/(\w+)', subprocess.run(
    ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout))


# Framework attributes newer than Debian's framework that the AARs' styleables name (androidx.core's
# ColorStateListItem reads android:lStar): aapt1 drops them, and restore_newer_attrs puts them back
# into the R classes with Android's ids, which Robolectric's framework knows.
NEWER_ANDROID_ATTRS = {'lStar': 0x01010647}
DROPPED = set()


def dedupe_styleables(text):
    def fix(m):
        seen, out = set(), []
        styleable = re.search(r'name="([^"]+)"', m.group(0)).group(1)
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen or (a.group(1).startswith('android:') and a.group(1)[8:] not in ANDROID_ATTRS):
                    if a.group(1)[8:] in NEWER_ANDROID_ATTRS:
                        DROPPED.add((styleable, a.group(1)[8:]))
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', fix, text, flags=re.S)


def convert_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name=[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    return dedupe_styleables(text)


def expand_macros(text, macros):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def prepare(name, src):
    dst = os.path.join(T, 'aar-res', name)
    shutil.rmtree(dst, ignore_errors=True)
    # Folders for API 30 and up need a newer framework than Debian's; the base folders stand in.
    shutil.copytree(src, dst, ignore=lambda d, names: [n for n in names if d == src and
                    any(int(v) >= 30 for v in re.findall(r'-v(\d+)', n))])
    files = [(d, os.path.join(dst, d, f)) for d in os.listdir(dst) for f in os.listdir(os.path.join(dst, d))]
    macros = {}
    for d, p in files:
        if d.startswith('values'):
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for d, p in files:
        if not p.endswith('.xml'):
            continue
        text = expand_macros(open(p, encoding='utf-8').read(), macros)
        # aapt1 creates an id only where it is written @+id.
        text = convert_values(text) if d.startswith('values') else text.replace('"@id/', '"@+id/')
        open(p, 'w', encoding='utf-8').write(text)
    return dst


def unpack(aars):
    for aar in sorted(os.listdir(os.path.join(T, 'aar'))):
        with zipfile.ZipFile(os.path.join(T, 'aar', aar)) as z:
            z.extractall(os.path.join(aars, aar[:-4]), [n for n in z.namelist() if n in ('classes.jar', 'AndroidManifest.xml')
                                                        or n.startswith(('libs/', 'res/'))])


def restore_newer_attrs(r_dir):
    for root, _, files in os.walk(r_dir):
        if 'R.java' not in files:
            continue
        path = os.path.join(root, 'R.java')
        text = open(path, encoding='utf-8').read()
        for styleable, attr in sorted(DROPPED):
            m = re.search(r'public static final int\[\] %s = \{(.*?)\};\n' % styleable, text, re.S)
            if not m:
                continue
            ids = [int(i, 16) for i in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            pos = sum(1 for i in ids if i < NEWER_ANDROID_ATTRS[attr])
            ids.insert(pos, NEWER_ANDROID_ATTRS[attr])
            array = ('public static final int[] %s = {\n            %s\n        };\n'
                     '        public static final int %s_android_%s = %d;\n') % (
                styleable, ', '.join('0x%08x' % i for i in ids), styleable, attr, pos)
            text = text[:m.start()] + array + text[m.end():]
            text = re.sub(r'(public static final int %s_(?!android_%s )\w+ = )(\d+);' % (styleable, attr),
                          lambda i: i.group(1) + str(int(i.group(2)) + (int(i.group(2)) >= pos)) + ';', text)
        open(path, 'w', encoding='utf-8').write(text)


def main():
    args, pkgs = [], ['com.platform.usercenter.oplus.member']
    aars = os.path.join(T, 'aar-x')
    unpack(aars)
    for name in sorted(os.listdir(aars)):
        pkg = package_of(os.path.join(aars, name, 'AndroidManifest.xml'))
        res = os.path.join(aars, name, 'res')
        if not pkg or pkg.startswith(('android.support', 'android.arch')):
            continue
        if os.path.isdir(res):
            args += ['-S', prepare(name, res)]
        if pkg not in pkgs:
            pkgs.append(pkg)
    r_dir = os.path.join(T, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', *args, '-I', FRAMEWORK,
           '-J', r_dir, '-F', os.path.join(T, 'resources.ap_'), '--extra-packages', ':'.join(pkgs)]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    if subprocess.call(cmd) != 0:
        sys.exit(1)
    restore_newer_attrs(r_dir)
    tools = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(T, 'resources.ap_')))
        f.write('android_custom_package=com.oneplus.member\n')
        if os.path.isdir('src/main/assets'):
            f.write('android_merged_assets=%s\n' % os.path.abspath('src/main/assets'))


main()
