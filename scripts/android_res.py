#!/usr/bin/env python3
"""Build step run by Maven at generate-sources, from the project's root.

Unpacks the classes of the AARs that Maven resolved (target/aars.txt) into target/classes, compiles
the app's and the libraries' resources and the assets with Debian's aapt into target/app.apk (the apk
that Robolectric reads), pins the ids of the committed R.java, and compiles the libraries' R classes
from the merged symbols. aapt's own com.calvenia.app.R goes to target/aapt-r and is never compiled.
"""
import glob, io, os, re, shutil, subprocess, zipfile

T = 'target'
RES = 'src/main/res'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aars):
    """Classes to target/classes; res (with aapt 1's spellings) to target/aar/N/res; R.txt per package."""
    libs, res_dirs = [], []
    for i, aar in enumerate(aars):
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(n))) as jar:
                        jar.extractall(f'{T}/classes', [e for e in jar.namelist() if not e.endswith('MANIFEST.MF')])
            res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            if res:
                z.extractall(f'{T}/aar/{i}', res)
                res_dirs.append(f'{T}/aar/{i}/res')
            if 'R.txt' in z.namelist():
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
                libs.append((package, z.read('R.txt').decode()))
    for path in glob.glob(f'{T}/aar/*/res/*/*.xml'):
        text = original = open(path, encoding='utf-8').read()
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', text)
        if '/layout' in path:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            open(path, 'w', encoding='utf-8').write(text)
    return libs, res_dirs


def pin():
    """target/pinned/values: every id of R.java declared, and a <public> for each resource that src/main/res defines."""
    defined = set()
    for path in glob.glob(f'{RES}/*/*'):
        kind = os.path.basename(os.path.dirname(path)).split('-')[0]
        if kind == 'values':
            for tag, name in re.findall(r'<(\w+)\s+name="([^"]+)"', open(path, encoding='utf-8').read()):
                defined.add((tag, name.replace('.', '_'), name))
        else:
            name = os.path.basename(path).split('.')[0]
            defined.add((kind, name, name))
    names = {(kind, field): name for kind, field, name in defined}
    r_java = open('src/main/java/com/calvenia/app/R.java', encoding='utf-8').read()
    ids, public = [], []
    for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
        for field, value in re.findall(r'int (\w+) = (\d+);', body):
            if kind == 'id':
                ids.append(f'    <item type="id" name="{field}"/>')
            elif (kind, field) not in names:
                continue
            public.append(f'    <public type="{kind}" name="{names.get((kind, field), field)}" id="{int(value):#x}"/>')
    os.makedirs(f'{T}/pinned/values', exist_ok=True)
    for file, lines in (('ids.xml', ids), ('public.xml', public)):
        with open(f'{T}/pinned/values/{file}', 'w', encoding='utf-8') as f:
            f.write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')


def library_r_classes(libs):
    """One R class per AAR package: the AAR's own names, the merged table's values."""
    merged = {}
    for line in open(f'{T}/aapt-r/R.txt', encoding='utf-8'):
        java_type, kind, name, value = line.rstrip('\n').split(' ', 3)
        merged[(kind, name)] = value
    sources = []
    for package, r_txt in libs:
        classes = {}
        for line in r_txt.splitlines():
            java_type, kind, name, value = line.split(' ', 3)
            classes.setdefault(kind, []).append(
                f'        public static {java_type} {name} = {merged.get((kind, name), value)};')
        path = f'{T}/r-src/{package.replace(".", "/")}/R.java'
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(f'package {package};\n\npublic final class R {{\n')
            for kind, fields in classes.items():
                f.write(f'    public static final class {kind} {{\n' + '\n'.join(fields) + '\n    }\n')
            f.write('}\n')
        sources.append(path)
    subprocess.run(['javac', '-nowarn', '-d', f'{T}/classes', *sources], check=True)


def main():
    aars = [p for p in open(f'{T}/aars.txt').read().strip().split(os.pathsep) if p]
    for d in ('aar', 'pinned', 'aapt-r', 'r-src'):
        shutil.rmtree(f'{T}/{d}', ignore_errors=True)
    libs, res_dirs = unpack(aars)
    pin()
    os.makedirs(f'{T}/aapt-r', exist_ok=True)
    # aapt 1 links against API 29, which predates the specialUse service type (API 34); Robolectric
    # reads src/main/AndroidManifest.xml itself, with the type.
    manifest = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
    with open(f'{T}/AndroidManifest.xml', 'w', encoding='utf-8') as f:
        f.write(manifest.replace('android:foregroundServiceType="specialUse"', ''))
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', f'{T}/AndroidManifest.xml',
               '-S', f'{T}/pinned', '-S', RES]
    for d in res_dirs:
        command += ['-S', d]
    command += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-F', f'{T}/app.apk',
                '-J', f'{T}/aapt-r', '--output-text-symbols', f'{T}/aapt-r']
    subprocess.run(command, check=True)
    library_r_classes(libs)


main()
